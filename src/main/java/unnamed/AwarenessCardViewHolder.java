/*
 * Shows a home awareness card for one listing item and handles its two controls. The constructor
 * looks up the views, binds the card and then wires the close control and the action button to
 * onClick. onClick reads the card field, so taps act on the card bound last. Dismissing notifies
 * the listener and records the item with the card's minimum-days filter. The action button opens
 * the payment flow for the item and records a home awareness click.
 */
package unnamed;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.grog.model.AwarenessCard;
import com.norravia.olx.R;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;

public class AwarenessCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView descriptionView;
    private ImageButton closeButton;
    private ImageView imageView;
    private LinearLayout buttonView;

    private AwarenessListener listener;
    private AwarenessCard card;

    public AwarenessCardViewHolder(View itemView, AwarenessListener listener, AwarenessCard card) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.home_card_awareness_title);
        descriptionView = (TextView) itemView.findViewById(R.id.home_card_awareness_description);
        closeButton = (ImageButton) itemView.findViewById(R.id.home_card_awareness_close);
        imageView = (ImageView) itemView.findViewById(R.id.home_card_awareness_featured_image);
        buttonView = (LinearLayout) itemView.findViewById(R.id.home_card_awareness_button);

        // bind only touches the views found above, so it must follow the lookups; it does not read
        // the listener, which is set afterwards.
        bind(card);

        this.listener = listener;
        closeButton.setOnClickListener(this);
        buttonView.setOnClickListener(this);
    }

    public void bind(AwarenessCard awarenessCard) {
        this.card = awarenessCard;

        // A card without an item is still stored, but title, description and image are not
        // touched, so a recycled holder keeps the earlier card's content.
        if (card.getItem() == null) {
            return;
        }

        titleView.setText(awarenessCard.getTitle());
        descriptionView.setText(awarenessCard.getDescription());

        String thumbnail = awarenessCard.getItem().getThumbnail();
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder drawable
        // directly instead of starting a load.
        if (!TextUtils.isEmpty(thumbnail)) {
            ImageLoaderHelper.displayImage(thumbnail, imageView, R.drawable.placeholder_list);
        }else {
            imageView.setImageResource(R.drawable.placeholder_list);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.home_card_awareness_close){
            // The listener hears of the dismissal even when the card has no item; only recording
            // the dismissed item needs one.
            listener.onCardDismissed();

            if (card.getItem() != null) {
                HomeCardItems.addDismissedItem(card.getItem(), card.getMinDaysFilter());
            }
        } else if(view.getId() == R.id.home_card_awareness_button && card.getItem() != null) {
            Intent intent = NavigationIntents.createPaymentIntentForItem(PurchaseOrigin.FROM_HOME, null, card.getItem().getId().longValue(),
                    new ResolvedLocation(card.getItem().getLocation()), card.getItem().getCategoryLevel1Id(), card.getItem().getCategoryLevel2Id(),
                    card.getItem().isBumpable(), card.getItem().getCurrentPackage(), card.getItem().getPurchasedBundles());

            view.getContext().startActivity(intent);

            Tracking.trackHomeAwarenessClick(card.getItem());
        }
    }
}
