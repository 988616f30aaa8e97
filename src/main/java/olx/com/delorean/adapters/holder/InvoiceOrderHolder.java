/*
 * Shows an order header row with its formatted order number and creation date. The constructor
 * keeps the context and creates one date formatter, and bindOrder uses both to fill the two text
 * views.
 */
package olx.com.delorean.adapters.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;

import tw.CreditsDateFormatter;

public class InvoiceOrderHolder extends BaseViewHolder {

    private final Context context;
    private final CreditsDateFormatter dateFormatter;

    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.date)
    TextView date;

    public InvoiceOrderHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;
        dateFormatter = new CreditsDateFormatter(context);
    }

    public void bindOrder(MonetizerOrder item) {
        // The order ID is turned into text and inserted into the order-number string resource.
        orderId.setText(context.getString(R.string.billing_invoices_order_number, String.valueOf(item.getOrderId())));
        date.setText(dateFormatter.getDateForCredits(item.getCreatedAt()));
    }

}
