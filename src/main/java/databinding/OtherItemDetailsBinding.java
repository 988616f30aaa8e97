/*
 * Binds an item's ad-details screen: the image gallery, title, price and location, a favourite
 * control, description, details and contact card views, three action buttons, and an anchor view.
 * Field names differ from their ids (title comes from item_details_ad_title), so search by id when
 * renaming either one.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import olx.com.delorean.view.ImagePager;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.adDetails.views.AdDetailsFavView;
import com.syletia.panamera.app.buyers.adDetails.views.ContactCardView;
import com.syletia.panamera.app.buyers.adDetails.views.DescriptionView;
import com.syletia.panamera.app.buyers.adDetails.views.DetailsView;

/** The binding of other_item_details (what data binding would generate). */
public class OtherItemDetailsBinding extends ViewDataBinding {

    public final ImagePager gallery;
    public final TextView title;
    public final TextView price;
    public final TextView location;
    /**
     * Custom views from the ad-details package, typed exactly, so each can be called without a
     * cast.
     */
    public final AdDetailsFavView favourite;
    public final DescriptionView description;
    public final DetailsView details;
    public final ContactCardView contactCard;
    public final Button chatButton;
    public final Button makeOfferButton;
    public final Button phoneActionButton;
    /**
     * Plain View with no setup here; only its position in the layout matters to whoever uses it.
     */
    public final View snackbarAnchor;

    /**
     * Lookups are cast to each field's type, so a view of the wrong class under one of these ids
     * throws ClassCastException while the binding is built.
     */
    public OtherItemDetailsBinding(View root) {
        super(root);
        gallery = root.findViewById(R.id.gallery_view);
        title = root.findViewById(R.id.item_details_ad_title);
        price = root.findViewById(R.id.item_details_ad_price);
        location = root.findViewById(R.id.item_details_ad_location);
        favourite = root.findViewById(R.id.item_ad_fav_button);
        description = root.findViewById(R.id.description_view);
        details = root.findViewById(R.id.details_view);
        contactCard = root.findViewById(R.id.contact_card);
        chatButton = root.findViewById(R.id.chat_button);
        makeOfferButton = root.findViewById(R.id.make_offer_button);
        phoneActionButton = root.findViewById(R.id.phone_action_button);
        snackbarAnchor = root.findViewById(R.id.snackbar_anchor);
    }
}
