/*
 * setItems copies the orders into the adapter's own list. Each bind draws the order and sets a
 * click listener that captures that order. The lambda reads the listener field only when a tap
 * happens. A listener set after the rows were bound therefore still applies, which differs from
 * the document and order-status adapters.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.adapters.holder.InvoiceOrderHolder;

/** The user's orders; a tap on one hands it to the listener. */
public class OrdersAdapter extends RecyclerView.Adapter<InvoiceOrderHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(MonetizerOrder order);
    }

    private final List<MonetizerOrder> items = new ArrayList<>();
    /**
     * Read at tap time, not at bind time.
     */
    private OnItemSelectedListener listener;

    public void setItems(List<MonetizerOrder> orders) {
        // Clearing before copying replaces the list rather than appending to it.
        items.clear();
        items.addAll(orders);
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public InvoiceOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceOrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_order, parent, false),
                parent.getContext());
    }

    @Override
    public void onBindViewHolder(InvoiceOrderHolder holder, int position) {
        MonetizerOrder order = items.get(position);
        holder.bindOrder(order);
        holder.itemView.setOnClickListener(view -> listener.onItemSelected(order));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
