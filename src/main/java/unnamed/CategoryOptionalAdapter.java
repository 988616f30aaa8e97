/*
 * Shows parent categories in a RecyclerView, inflating one row per category and giving every
 * holder the same listener, so all row interactions are reported through that one callback.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.ui.viewholder.posting.CategoryOptionalViewHolder;

import java.util.List;

public class CategoryOptionalAdapter extends RecyclerView.Adapter<CategoryOptionalViewHolder> {
    private List<ParentCategory> categories;
    private ParentCategoryListener listener;

    public CategoryOptionalAdapter(List<ParentCategory> categories, ParentCategoryListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public CategoryOptionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_category_optional, parent, false);
        return new CategoryOptionalViewHolder(viewHolder, listener);
    }

    @Override
    public void onBindViewHolder(CategoryOptionalViewHolder holder, int position) {
        ParentCategory category = categories.get(position);
        // A null entry still takes up a row but is not bound, so a recycled holder keeps whatever
        // it showed last.
        if (category != null) {
            holder.bind(category);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows instead of failing.
        return categories == null ? 0 : categories.size();
    }
}
