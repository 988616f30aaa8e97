/*
 * Shows one billing document, an invoice or a credit note, as a list row: a title built from its
 * type and ID, its creation date, its amount and a download button. The constructor keeps the
 * context for string lookups and builds one date formatter that is reused on every bind. bind
 * first wires the download click to the listener, then fills the title, date and amount views.
 */
package olx.com.delorean.adapters.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrderDocument;

import adapters.DocumentsAdapter;

import olx.com.delorean.domain.utils.CurrencyUtils;

import tw.CreditsDateFormatter;

public class InvoiceDocumentHolder extends BaseViewHolder {

    private final Context context;
    private final CreditsDateFormatter dateFormatter;

    @BindView(R.id.download_btn)
    ImageButton downloadBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.value)
    TextView value;
    @BindView(R.id.credits_label)
    TextView creditsLabel;

    public InvoiceDocumentHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;
        dateFormatter = new CreditsDateFormatter(context);
    }

    /**
     * The type string picks the format: INVOICE uses the invoice-name string and CREDIT_NOTE the
     * credit-note string, each filled with the document ID as text.
     */
    private void bindTitle(MonetizerOrderDocument item) {
        if ("INVOICE".equals(item.getType())) {
            title.setText(context.getString(R.string.billing_invoices_invoice_name, String.valueOf(item.getId())));
        } else if ("CREDIT_NOTE".equals(item.getType())) {
            title.setText(context.getString(R.string.billing_invoices_credit_note_number, String.valueOf(item.getId())));
        }
    }

    public void bind(MonetizerOrderDocument item, DocumentsAdapter.DocumentClickListener listener) {
        downloadBtn.setOnClickListener(view -> onDownloadClick(listener, item, view));
        bindTitle(item);
        date.setText(dateFormatter.getDateForCredits(item.getCreatedAt()));
        double orderValue = item.getAmount();
        // Credit amounts are shown as the raw double, so 25.0 becomes "25.0". Money amounts go
        // through the currency formatter, and the credits label is hidden for them.
        if (item.isCreditsAmount()) {
            value.setText(String.valueOf(orderValue));
        } else {
            value.setText(CurrencyUtils.getFormattedValueWithCurrency(String.valueOf(orderValue)));
            creditsLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the bound document to the listener; the view argument is not used.
     */
    private static void onDownloadClick(DocumentsAdapter.DocumentClickListener listener, MonetizerOrderDocument item, View view) {
        listener.onDocumentClick(item);
    }
}
