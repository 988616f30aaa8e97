/*
 * Click handling is wired once per holder at creation. The row's itemView sends its clicks to the
 * holder, and the holder calls back with a position. The adapter's lambda then looks up the
 * category at that position and passes both to the listener. Binding only draws the category with
 * the showParent flag fixed for the whole list; ParentCategoryAdapter fixes it to false.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.viewHolders.PostingCategoryHolder;

import java.util.List;

import olx.com.delorean.domain.entity.category.Category;

/** A list of categories to post in (PostingCategoryHolder rows); a tap gives the category and its place. */
public class SubcategoryAdapter extends RecyclerView.Adapter<PostingCategoryHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, int position);
    }

    private final List<Category> categories;
    private final boolean showParent;
    private final OnCategoryClickListener listener;

    /**
     * The list is used by reference, so the caller must notify the adapter after changing it.
     */
    public SubcategoryAdapter(List<Category> categories, boolean showParent, OnCategoryClickListener listener) {
        this.categories = categories;
        this.showParent = showParent;
        this.listener = listener;
    }

    @Override
    public PostingCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PostingCategoryHolder holder = new PostingCategoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_posting_category_item, parent, false));
        holder.itemView.setOnClickListener(holder);
        // The category is looked up at tap time from the reported position, so that position must
        // still fall inside the list.
        holder.setClickListener((view, position) -> listener.onCategoryClick(categories.get(position), position));
        return holder;
    }

    @Override
    public void onBindViewHolder(PostingCategoryHolder holder, int position) {
        holder.bind(categories.get(position), showParent);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
