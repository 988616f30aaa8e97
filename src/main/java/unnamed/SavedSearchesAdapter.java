/*
 * Shows the user's saved searches in a RecyclerView. replaceSearches swaps in a complete new set,
 * and removeSearch drops one search with a removal notification and tells the listener when the
 * list becomes empty.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.model.SavedSearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SavedSearchesAdapter extends RecyclerView.Adapter<SavedSearchViewHolder> {

    /**
     * Owned by the adapter: replaceSearches copies entries into it, while getSearches returns this
     * live list rather than a copy.
     */
    private List<SavedSearch> searches = new ArrayList<SavedSearch>();

    private SavedSearchListener listener;

    public SavedSearchesAdapter(SavedSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public SavedSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_saved_searches, parent, false);
        return new SavedSearchViewHolder(viewHolder ,listener);
    }

    @Override

    public void onBindViewHolder(SavedSearchViewHolder holder, int position) {
        holder.bind(searches.get(position));
    }


    public void replaceSearches(Collection<SavedSearch> savedSearches) {
        searches.clear();
        searches.addAll(savedSearches);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return searches == null ? 0 : searches.size();
    }

    public void removeSearch(SavedSearch search) {
        if (searches != null) {
            // The index is taken before removal so the notification targets the row the search
            // occupied; remove drops the first equal element, which is the same one indexOf found.
            int position = searches.indexOf(search);
            searches.remove(search);
            // The empty-list callback fires before the removal is notified.
            if (searches.isEmpty()) {
                listener.onEmptyList();
            }
            notifyItemRemoved(position);
        }
    }

    public List<SavedSearch> getSearches() {
        return searches;
    }
}
