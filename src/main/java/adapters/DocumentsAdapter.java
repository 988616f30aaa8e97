/*
 * setItems copies the documents into the adapter's own list, so later changes to the caller's list
 * do not show here. The listener is stored separately and passed to the holder on each bind. Rows
 * already bound keep whatever listener they were given until they are bound again. Each holder is
 * built with the parent's context.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrderDocument;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.adapters.holder.InvoiceDocumentHolder;

/** The documents of an order; a row's download button hands its document to the listener. */
public class DocumentsAdapter extends RecyclerView.Adapter<InvoiceDocumentHolder> {

    public interface DocumentClickListener {
        void onDocumentClick(MonetizerOrderDocument document);
    }

    private final List<MonetizerOrderDocument> items = new ArrayList<>();
    /**
     * Stays null until setOnItemSelectedListener is called, and is read only when a row binds.
     */
    private DocumentClickListener listener;

    public void setItems(List<MonetizerOrderDocument> documents) {
        // Clearing before copying replaces the list rather than appending to it.
        items.clear();
        items.addAll(documents);
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(DocumentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public InvoiceDocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceDocumentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_document, parent, false),
                parent.getContext());
    }

    @Override
    public void onBindViewHolder(InvoiceDocumentHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
