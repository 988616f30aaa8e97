/*
 * Lists the user's bundles in a paginated list; each bound row is given the current
 * subscription-changes listener before its data, so the row can report subscription changes.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.jarvis.model.payments.UserBundle;
import com.norravia.olx.ui.views.UserBundleItemView;

import java.util.List;

public class UserBundleAdapter extends PaginatedListAdapter<UserBundle> implements BaseListAdapter.OnItemClickListener<UserBundle> {
    /**
     * Null until setOnItemClickListener runs. Because it is applied on every bind, a later change
     * reaches rows as they are bound again, not rows already on screen.
     */
    private UserBundleItemView.SubscriptionChangesListener subscriptionListener;

    public UserBundleAdapter(Context context, List<UserBundle> items, int itemLayoutResId) {
        super(context, items, itemLayoutResId);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        UserBundleItemView itemView = new UserBundleItemView(context);
        return itemView;
    }

    @Override
    protected void bindView(View view, UserBundle item, int position) {
        UserBundleItemView itemView = (UserBundleItemView) view;
        itemView.setSubscriptionChangesListener(subscriptionListener);
        itemView.setData(item);
    }

    @Override
    protected void updateView(View view, UserBundle item, int position) {

    }

    public void setOnItemClickListener(UserBundleItemView.SubscriptionChangesListener listener) {
        this.subscriptionListener = listener;
    }
}
