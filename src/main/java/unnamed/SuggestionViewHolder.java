/*
 * Row for one autocomplete suggestion whose text may contain bold tags. bind renders the text as
 * HTML and shows a history icon for past searches. A tap on the text selects the suggestion and a
 * tap on the arrow asks to modify it; both pass the plain term, the bound position and the
 * past-search flag.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.autcomplete.Suggestion;

public class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Suggestion suggestion;
    private int position;
    private final TextView titleView;
    private final ImageButton arrowButton;
    private SuggestionListener listener;

    public SuggestionViewHolder(final View itemView, final SuggestionListener listener) {
        super(itemView);

        this.listener = listener;
        titleView = (TextView) itemView.findViewById(R.id.autosuggestion_txt_suggestion);
        arrowButton = (ImageButton) itemView.findViewById(R.id.autosuggestion_imgbtn_arrow);

        titleView.setOnClickListener(this);
        arrowButton.setOnClickListener(this);
    }

    public void bind(final Suggestion suggestion, final int position) {
        this.position = position;
        this.suggestion = suggestion;

        titleView.setText(Html.fromHtml(suggestion.getText()));
        // Resource id 0 clears the left drawable, so a reused row loses the history icon when its
        // new suggestion is not a past search.
        titleView.setCompoundDrawablesWithIntrinsicBounds(suggestion.isLastSearch() ? R.drawable.ico_history : 0, 0, 0, 0);
    }

    @Override
    public void onClick(final View v) {
        // Only the <b> and </b> tags are removed, so "<b>bik</b>e" gives "bike".
        final String term = suggestion.getText().replace("<b>", "").replace("</b>", "");
        if (v.getId() == R.id.autosuggestion_imgbtn_arrow) {
            listener.onSuggestionToModify(term, position, suggestion.isLastSearch());
        } else if (v.getId() == R.id.autosuggestion_txt_suggestion) {
            listener.onSuggestionSelected(term, position, suggestion.isLastSearch());
        }
    }
}
