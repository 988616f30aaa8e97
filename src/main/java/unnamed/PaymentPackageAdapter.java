/*
 * Lists purchasable product packages; each row receives the package, the selection listener and
 * the wallet when it is bound.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.model.Wallet;
import com.norravia.olx.ui.views.PaymentPackageItemView;

import java.util.List;

public class PaymentPackageAdapter extends BaseListAdapter<ProductsPackage> {
    private PaymentPackageItemView.PackageSelectionListener listener;
    /**
     * The listener and wallet are read at bind time, not when views are created.
     * setOnItemClickListener and setWallet must therefore run before rows are bound, and rows
     * already on screen keep the old values until they are bound again. Both stay null until set
     * and are passed on as they are.
     */
    private Wallet wallet;

    public PaymentPackageAdapter(Context context, List<ProductsPackage> items) {
        super(context, items);
    }

    @Override
    public View createView(Context context, ViewGroup parent, int viewType) {
        PaymentPackageItemView view = new PaymentPackageItemView(context);
        return view;
    }

    public void setOnItemClickListener(PaymentPackageItemView.PackageSelectionListener listener) {
        this.listener = listener;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    @Override
    protected void bindView(View view, ProductsPackage item, int position) {
        PaymentPackageItemView itemView = (PaymentPackageItemView) view;
        itemView.setData(item, listener, wallet);
    }

    @Override
    protected void updateView(View view, ProductsPackage item, int position) {

    }
}
