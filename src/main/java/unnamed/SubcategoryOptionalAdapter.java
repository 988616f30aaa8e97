/*
 * Shows a list of subcategories in a RecyclerView, one inflated row per entry, each wired to the
 * same listener. The RecyclerView create and bind callbacks delegate to typed methods that cast to
 * the subcategory holder.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;
import com.norravia.olx.ui.viewholder.posting.SubcategoryOptionalViewHolder;

import java.util.List;

public class SubcategoryOptionalAdapter extends RecyclerView.Adapter {

    private List<Subcategory> subcategories;
    private SubcategoryListener listener;

    /**
     * The list is kept by reference, so later changes to it show after the adapter is notified; a
     * null list shows no rows.
     */
    public SubcategoryOptionalAdapter(final List<Subcategory> categories, final SubcategoryListener listener) {
        this.subcategories = categories;
        this.listener = listener;
    }

    public SubcategoryOptionalViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.viewholder_subcategory_optional, parent, false);
        return new SubcategoryOptionalViewHolder(view, listener);
    }

    public void bindViewHolder(final SubcategoryOptionalViewHolder holder, final int position) {
        final Subcategory subcategory = subcategories.get(position);

        // A null entry isn't bound, so its holder keeps whatever it showed last.
        if (subcategory != null) {
            holder.bind(subcategory);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return subcategories == null ? 0 : subcategories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((SubcategoryOptionalViewHolder) holder, position);
    }
}
