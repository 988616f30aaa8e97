/*
 * Shows the saved-searches card, whose OK control sets the session's card-hidden flag and tells
 * the awareness listener the card was dismissed.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norravia.olx.R;

public class SavedSearchesCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View root;
    private TextView okButton;

    private AwarenessListener listener;

    public SavedSearchesCardViewHolder(View itemView, AwarenessListener listener) {
        super(itemView);

        this.root = itemView;
        this.listener = listener;

        okButton = (TextView) itemView.findViewById(R.id.savedsearches_card_ok);
        // Only the OK control gets the click listener; taps elsewhere on the card are not handled
        // here.
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stores true for the card-hidden flag, then tells the listener the card was dismissed.
        UserSession.setSavedSearchesCardHidden(true);
        listener.onCardDismissed();
    }
}
