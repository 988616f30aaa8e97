/*
 * Each row is a bare TextView made in code that shows the suggestion's title. setSuggestions swaps
 * the whole list and redraws every row. The click listener is set at bind time and captures that
 * suggestion, so a tap reports the suggestion the row is actually showing.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syletia.panamera.domain.seller.posting.entity.Suggestion;

import java.util.List;

/** The titles suggested under the posting title, one a row; a tap hands the suggestion to the listener. */
public class BaseActivity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SuggestionListener {
        void onSuggestionSelected(Suggestion suggestion);
    }

    private final Context context;
    private final SuggestionListener listener;
    private List<Suggestion> suggestions;

    /**
     * The list is kept by reference and must not be null, because getItemCount reads its size.
     */
    public BaseActivity(Context context, SuggestionListener listener, List<Suggestion> suggestions) {
        this.context = context;
        this.listener = listener;
        this.suggestions = suggestions;
    }

    public void setSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Suggestion suggestion = suggestions.get(position);
        ((TextView) holder.itemView).setText(suggestion.title);
        // A fresh listener on every bind replaces the one a recycled row carried for an earlier
        // suggestion.
        holder.itemView.setOnClickListener(v -> listener.onSuggestionSelected(suggestion));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
