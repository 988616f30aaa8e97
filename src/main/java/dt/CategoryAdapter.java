/*
 * Works like the attribute picker, but for categories: a private copy of the categories, one
 * holder per row, and a tap passes the category at that position to the CategoryItemListener.
 */
package dt;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import olx.com.delorean.adapters.holder.ListingsSelectCategoryViewHolder;

/** The category picker's rows; a tap hands the row's category to the listener. */
public class CategoryAdapter extends RecyclerView.Adapter<ListingsSelectCategoryViewHolder> {

    public interface CategoryItemListener {
        void onItemClick(CategoryDataListings listing);
    }

    private final CategoryItemListener listener;
    /**
     * setItems clears this list, copies the new categories in and redraws all rows.
     */
    private final List<CategoryDataListings> items = new ArrayList<>();

    public CategoryAdapter(CategoryItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CategoryDataListings> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ListingsSelectCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListingsSelectCategoryViewHolder holder = new ListingsSelectCategoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listings_category, parent, false),
                Locale.getDefault().getCountry(), Locale.getDefault().getLanguage());
        // items.get runs at tap time, reading the current list at the position the holder reports.
        holder.setClickListener((view, position) -> listener.onItemClick(items.get(position)));
        return holder;
    }

    @Override
    public void onBindViewHolder(ListingsSelectCategoryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
