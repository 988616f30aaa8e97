/*
 * Holds its own copy of the attribute values and feeds them to RecyclerView rows. Each holder
 * binds one value, and a tap looks up the value at the tapped position and passes it to the
 * AttributeItemListener. setItems replaces the whole list and redraws every row.
 */
package dt;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.AttributeDataListings;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.adapters.holder.ListingsSelectAttributeValueViewHolder;

/** The value picker's rows; a tap hands the row's value to the listener. */
public class AttributeValueAdapter extends RecyclerView.Adapter<ListingsSelectAttributeValueViewHolder> {

    public interface AttributeItemListener {
        void onItemClick(AttributeDataListings item);
    }

    private final AttributeItemListener listener;
    /**
     * The adapter's own list. setItems copies into it, so later changes to the caller's list are
     * not seen here.
     */
    private final List<AttributeDataListings> items = new ArrayList<>();

    public AttributeValueAdapter(AttributeItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AttributeDataListings> items) {
        this.items.clear();
        this.items.addAll(items);
        // A full refresh, since the new list may differ in any way.
        notifyDataSetChanged();
    }

    /** Whether the rows shown are the given (root) list. */
    public boolean isRootList(List<AttributeDataListings> rootListings) {
        // List.equals compares size and then each element in order using the elements' equals, so
        // a different list with equal elements in the same order also counts as root.
        return items.equals(rootListings);
    }

    @Override
    public ListingsSelectAttributeValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListingsSelectAttributeValueViewHolder holder = new ListingsSelectAttributeValueViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listings_attribute_value, parent, false));
        // The listener is attached once per holder. items.get runs at tap time, so it reads the
        // current list at the position the holder reports.
        holder.setClickListener((view, position) -> listener.onItemClick(items.get(position)));
        return holder;
    }

    @Override
    public void onBindViewHolder(ListingsSelectAttributeValueViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
