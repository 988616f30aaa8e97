/*
 * Shows autocomplete suggestions in a RecyclerView, binding each row to its suggestion and
 * position with a listener fixed at construction; the adapter reads whatever list reference it
 * currently holds.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.model.autcomplete.Suggestion;

import java.util.ArrayList;

public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {

    /**
     * The empty default is replaced in the constructor by the caller's list, which is shared
     * rather than copied.
     */
    private ArrayList<Suggestion> suggestions = new ArrayList<>();

    private final SuggestionListener listener;

    public SuggestionsAdapter(ArrayList<Suggestion> suggestions, SuggestionListener listener) {
        // Passing null here makes getItemCount throw.
        this.suggestions = suggestions;
        this.listener = listener;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_autosuggestion, viewGroup, false);
        return new SuggestionViewHolder(rowView, listener);
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder viewHolder, int position) {
        viewHolder.bind(suggestions.get(position), position);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public void setSuggestions(ArrayList<Suggestion> suggestions) {
        // Swaps the list reference without notifying observers, so a notify call is needed for the
        // new suggestions to show.
        this.suggestions = suggestions;
    }
}
