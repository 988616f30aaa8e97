/*
 * Renders bundle product packages as BundleItemView rows in a BaseListAdapter. createView builds a
 * bare view, and updateView hands each item to bindView, which passes the package and the current
 * selection listener to the row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.ui.views.BundleItemView;

import java.util.List;

public class BundleProductsAdapter extends BaseListAdapter {
    /**
     * Read on every bind, so a listener set later applies to rows bound after that point.
     */
    private BundleItemView.BundleSelectionListener listener;

    public BundleProductsAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected View createView(Context ctx, ViewGroup parent, int position) {
        BundleItemView bundleItemView = new BundleItemView(ctx);
        return bundleItemView;
    }

    public void setListener(BundleItemView.BundleSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View view, Object object, int position) {
    }

    @Override
    protected void updateView(View view, Object object, int position) {
        // Items must be BundleProductsPackage instances; any other type throws ClassCastException
        // here.
        bindView(view, (BundleProductsPackage) object, position);
    }

    protected void bindView(View view, BundleProductsPackage packages, int position) {
        BundleItemView bundleItemView = (BundleItemView) view;
        bundleItemView.setData(packages, listener);
    }
}
