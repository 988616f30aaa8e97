/*
 * Lists plain strings in a select dialog. setItems copies the strings into the adapter's own list,
 * and each row's holder shows one of them. A click reports that string and its position to the
 * listener given at construction.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.adapters.holder.SimpleSelectViewDialogHolder;

/** The plain values of a select dialog, one row each; a tapped row hands its value and position to the listener. */
public class SelectionAdapter extends RecyclerView.Adapter<SimpleSelectViewDialogHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(String value, int idx);
    }

    private final List<String> items = new ArrayList<>();
    private final OnItemSelectedListener listener;

    public SelectionAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole contents with a copy of values, so later changes to the caller's list do
     * not show here. values must not be null, since addAll needs a collection.
     */
    public void setItems(List<String> values) {
        items.clear();
        items.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public SimpleSelectViewDialogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleSelectViewDialogHolder holder = new SimpleSelectViewDialogHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_select, parent, false));
        // The lambda reads items at click time, not when the holder is made. So a reused holder,
        // or one clicked after setItems, reports the entry now at that position.
        holder.setClickListener((view, position) -> listener.onItemSelected(items.get(position), position));
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleSelectViewDialogHolder holder, int position) {
        holder.setValue(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
