/*
 * Lists wallet rewards in a paginated list, creating one reward item view per row and filling it
 * from the reward when bound; the adapter keeps no fields of its own.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.grog.model.WalletReward;
import com.norravia.olx.ui.views.WalletRewardItemView;

import java.util.List;

public class WalletRewardAdapter extends PaginatedListAdapter<WalletReward> implements BaseListAdapter.OnItemClickListener<WalletReward> {

    public WalletRewardAdapter(Context context, List<WalletReward> items, int itemLayoutResId) {
        super(context, items, itemLayoutResId);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        WalletRewardItemView itemView = new WalletRewardItemView(context);
        return itemView;
    }

    @Override
    protected void bindView(View view, WalletReward item, int position) {
        // The cast holds because createView only produces reward item views.
        WalletRewardItemView itemView = (WalletRewardItemView) view;
        itemView.setData(item);
    }

    @Override
    protected void updateView(View view, WalletReward item, int position) {

    }
}
