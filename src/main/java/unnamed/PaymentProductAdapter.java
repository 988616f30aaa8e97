/*
 * Lists payment products, creating a plain product view per row and filling it from the product on
 * each bind. No listener or other state is kept, so a row depends only on the product passed in.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.jarvis.model.payments.PaymentProduct;
import com.norravia.olx.ui.views.PaymentProductView;

import java.util.List;

public class PaymentProductAdapter extends BaseListAdapter<PaymentProduct> {


    public PaymentProductAdapter(Context context, List<PaymentProduct> items) {
        super(context, items);
    }

    @Override
    public View createView(Context context, ViewGroup parent, int viewType) {
        PaymentProductView view = new PaymentProductView(context);
        return view;
    }

    @Override
    protected void bindView(View view, PaymentProduct item, int position) {
        PaymentProductView itemView = (PaymentProductView) view;
        itemView.setData(item);
    }

    @Override
    protected void updateView(View view, PaymentProduct item, int position) {

    }
}
