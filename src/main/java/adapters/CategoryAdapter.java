/*
 * The holder is made its row's click listener once, at creation. Each bind then hands the holder
 * the selection listener and the category for that position. How a tap turns into a selection is
 * left to PostingCategoryFirstHolder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.viewHolders.PostingCategoryFirstHolder;

import java.util.List;

import olx.com.delorean.domain.entity.category.Category;

/** The first posting step's grid of top categories; a tap goes to the listener. */
public class CategoryAdapter extends RecyclerView.Adapter<PostingCategoryFirstHolder> {

    private final List<Category> categories;
    private final PostingCategoryFirstHolder.CategorySelectionListener listener;

    /**
     * The list is used by reference, and getItemCount reads its size directly.
     */
    public CategoryAdapter(List<Category> categories, PostingCategoryFirstHolder.CategorySelectionListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public PostingCategoryFirstHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PostingCategoryFirstHolder holder = new PostingCategoryFirstHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_posting_category_first_item, parent, false));
        // This runs once per holder because the holder outlives its binds; the per-row data
        // arrives in onBindViewHolder.
        holder.itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(PostingCategoryFirstHolder holder, int position) {
        // The same listener is set again on every bind, so a recycled holder always carries it.
        holder.setListener(listener);
        holder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
