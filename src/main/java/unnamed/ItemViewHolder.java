/*
 * Binds one listing Item into a card row of a RecyclerView and handles taps on it. bind stores the
 * item and its position, then fills the title, price, image, badges and the surface, bathroom and
 * bedroom values read from the item's optionals. A tap on the favorite icon toggles the favorite
 * state and animates the icon. For a logged-in user the change goes through the remote service;
 * otherwise it goes to the local anonymous cache. Any other tap on the main container goes to the
 * ItemClickListener with the item and position from the last bind, so bind must run before any
 * click is handled.
 */
package unnamed;

import android.os.Build;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.CategoryOptional;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Receives taps on the card other than those on the favorite icon.
     */
    private final ItemClickListener listener;

    private final RelativeLayout container;

    private ImageView imageView;

    private CardView cardView;
    private final TextView surfaceView;
    private final TextView bathroomsView;
    private final TextView bedroomsView;
    private final RelativeLayout dataContainer;
    private TextView priceView;
    private TextView titleView;
    private ImageView favoriteButton;
    private ItemApiPresenter favoriteService;
    /**
     * position and item are set by bind and read by the click handlers, so they describe the row
     * as last bound even after the holder is reused for another row.
     */
    private int position;
    private Item item;
    private final ImageView featuredBadge;
    private final FrameLayout highlightedView;

    public ItemViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        container = (RelativeLayout) itemView.findViewById(R.id.home_main_container);
        container.setOnClickListener(this);
        imageView = (ImageView) itemView.findViewById(R.id.home_item_image);
        featuredBadge = (ImageView) itemView.findViewById(R.id.home_item_featured);
        priceView = (TextView) itemView.findViewById(R.id.home_item_price);
        titleView = (TextView) itemView.findViewById(R.id.home_item_title);
        bathroomsView = (TextView) itemView.findViewById(R.id.home_item_optional_bathroom);
        bedroomsView = (TextView) itemView.findViewById(R.id.home_item_optional_bedroom);
        surfaceView = (TextView) itemView.findViewById(R.id.home_item_optional_surface);
        dataContainer = (RelativeLayout) itemView.findViewById(R.id.home_item_data_container);
        highlightedView = (FrameLayout) itemView.findViewById(R.id.home_item_highlighted);

        favoriteButton = (ImageView) itemView.findViewById(R.id.favorite_item);
        cardView = (CardView) itemView.findViewById(R.id.card_view);
        // On API levels 17 through 20 the card gets a transparent rounded-corner background
        // drawable; on other levels it keeps the layout's own background.
        if (Build.VERSION.SDK_INT < 21 && Build.VERSION.SDK_INT >= 17) {
            cardView.setBackground(DisplayUtils.getDrawable(R.drawable.transparent_rounded_corner));
        }

        // The container and the favorite icon share this holder as their listener, and onClick
        // tells them apart by view id.
        favoriteButton.setOnClickListener(this);
        favoriteService = new ItemApiPresenter(null);
    }

    private void bindPrice() {
        if (!TextUtils.isEmpty(item.getDisplayPrice())) {
            priceView.setText(item.getDisplayPrice());
            priceView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the price's space, so the other views don't shift
            // when a price is missing.
            priceView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The favorite icon is handled here and returns early, so its taps never reach the item
        // listener.
        if (R.id.favorite_item == v.getId()) {
            toggleFavorite();
            return;
        }

        listener.onItemClick(item, position, v);
    }

    /**
     * Picks the action from the item's current flag. add and remove flip that flag right after
     * acting, so a second tap undoes the first.
     */
    public void toggleFavorite() {
        if (item.isFavorite()) {
            removeFavorite();
        } else {
            addFavorite();
        }
    }


    /**
     * A logged-in user's favorite goes to the service only when connected; offline, a toast is
     * shown and the flag and icon stay unchanged. With no user, the item is saved in the anonymous
     * cache with no connection check. Both successful paths track the event, set the flag and
     * animate the icon to the "on" drawable.
     */
    private void addFavorite() {
        User user = UserSession.getUser();
        if (user != null) {
            if (ConnectionChecker.isConnected()) {
                favoriteService.addFavorite(Long.valueOf(user.getUserId()), item.getId());
                Tracking.trackSetFavorite();
                ApptimizeExperiments.trackMetric("4.15 - Add to Favorites from Item Page");
                item.setFavorite(true);
                animateFavoriteIcon(R.drawable.ico_favorite_on);

            } else {
                DialogHelper.showToastRes(R.string.error_connection_problem);
            }
        } else {
            //user is not loged in.
            AnonymousAdsCache.saveFavorite(item);
            Tracking.trackSetFavorite();
            ApptimizeExperiments.trackMetric("4.15 - Add to Favorites from Item Page");

            animateFavoriteIcon(R.drawable.ico_favorite_on);
            item.setFavorite(true);
        }


    }

    /**
     * Grows the icon to 1.6 times its size around its center over 200 ms. It swaps in resId only
     * in onAnimationEnd, so the new drawable appears once the pulse is over.
     */
    private void animateFavoriteIcon(final int resId) {
        AnimationSet animation = new AnimationSet(true);

        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.addAnimation(scale);

        animation.setRepeatCount(1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                favoriteButton.setImageResource(resId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.setDuration(200);
        favoriteButton.startAnimation(animation);

    }

    /**
     * Mirrors addFavorite. When logged in and connected, it removes the favorite remotely by user
     * id and item id; when logged in but offline, it shows a toast and changes nothing. With no
     * user, it removes the item from the anonymous cache by item id.
     */
    private void removeFavorite() {
        User user = UserSession.getUser();
        if (user != null) {
            if (ConnectionChecker.isConnected()) {
                favoriteService.removeFavorite(Long.valueOf(user.getUserId()), item.getId());
                Tracking.trackUnsetFavorite();
                ApptimizeExperiments.trackMetric("4.15 - Remove Favorite from Item Page");
                item.setFavorite(false);
                animateFavoriteIcon(R.drawable.ico_favorite_off);
            } else {
                DialogHelper.showToastRes(R.string.error_connection_problem);
            }
        } else {
            AnonymousAdsCache.removeFavorite(this.item.getId());
            Tracking.trackUnsetFavorite();
            ApptimizeExperiments.trackMetric("4.15 - Remove Favorite from Item Page");
            item.setFavorite(false);
            animateFavoriteIcon(R.drawable.ico_favorite_off);
        }

    }

    /**
     * parentWidth is the full list width, of which sizeImage uses half. The icon is set from the
     * item's flag here because a reused holder may still show the previous item's state.
     */
    public void bind(Item item, int position, int parentWidth) {
        this.item = item;
        this.position = position;

        favoriteButton.setImageResource(
                item.isFavorite() ? R.drawable.ico_favorite_on : R.drawable.ico_favorite_off);

        bindTitle();
        bindPrice();
        bindImage(parentWidth);
        // bindFeatured sets the badge's visibility and bindBadges sets its drawable; they touch
        // different properties, so their order doesn't matter.
        bindFeatured();
        bindBadges();
        bindOptionals();
    }

    private void bindBadges() {

        // Featured items that are also highlighted get one corner drawable, and featured-only
        // items get another. A non-featured item has its drawable cleared, so a recycled view
        // shows no stale badge.
        if (item.isFeatured()) {
            if (item.isHighlighted()) {
                featuredBadge.setImageResource(R.drawable.ic_corner_furioso);
            } else {
                featuredBadge.setImageResource(R.drawable.ic_corner_rapido);
            }

        } else {
            featuredBadge.setImageDrawable(null);
        }

        if (item.isHighlighted()) {
            highlightedView.setVisibility(View.VISIBLE);
        } else {
            highlightedView.setVisibility(View.GONE);
        }
    }


    private void bindTitle() {
        // The custom title is shown whenever it is non-empty; otherwise the plain title is shown.
        titleView.setText(
                TextUtils.isEmpty(item.getTitleCustom()) ? item.getTitle() : item.getTitleCustom()
        );
    }

    private void bindImage(int parentWidth) {
        // Sizing runs before loading so the image view already has its final dimensions.
        sizeImage(parentWidth);
        if (!TextUtils.isEmpty(item.getMediumImage())) {
            ImageLoaderHelper.displayImageDefault(item.getMediumImage(), imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_gallery);

        }
    }

    private void bindOptionals() {
        String surface = getSurface();

        if (!TextUtils.isEmpty(surface)) {
            // The surface value must parse as a number, because Double.valueOf throws
            // NumberFormatException otherwise. The formatted number is followed by "m" with a
            // small superscript 2 built from HTML.
            surfaceView.setText(Html.fromHtml(DeviceInfo.formatNumber(Double.valueOf(surface)) + " m<sup><small>2</small></sup>"));
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            surfaceView.setVisibility(View.GONE);
        }

        String bathrooms = getBathrooms();
        // Bathroom and bedroom values are shown as raw text and set to GONE when empty, so they
        // take no space.
        bathroomsView.setText(bathrooms);
        bathroomsView.setVisibility(TextUtils.isEmpty(bathrooms) ? View.GONE : View.VISIBLE);
        String bedrooms = getBedrooms();
        bedroomsView.setText(bedrooms);
        bedroomsView.setVisibility(TextUtils.isEmpty(bedrooms) ? View.GONE : View.VISIBLE);

    }

    /**
     * Returns the value of the first optional named "surface", compared case-insensitively, or ""
     * when none matches or the list is empty. getBathrooms and getBedrooms do the same for their
     * own names.
     */
    private String getSurface() {
        if (!this.item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : this.item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("surface")) {
                    return optional.getValue();
                }
            }
        }
        return "";
    }

    private String getBathrooms() {
        if (!this.item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : this.item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("bathrooms")) {
                    return optional.getValue();
                }
            }
        }
        return "";
    }

    private String getBedrooms() {
        if (!this.item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : this.item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("bedrooms")) {
                    return optional.getValue();
                }
            }
        }
        return "";
    }


    private void bindFeatured() {
        featuredBadge.setVisibility(item.isFeatured() ? View.VISIBLE : View.GONE);
    }


    private void sizeImage(int parentInnerWith) {
        double ratio = getImageRatio();

        // Halves the given width, so 1080 becomes 540; with a ratio of 0.75 the image is then 540
        // by 405 pixels.
        parentInnerWith = parentInnerWith / 2;
        // MeasureSpec.getSize keeps only the size bits of the value, so a plain pixel count such
        // as 540 comes back unchanged.
        int width = View.MeasureSpec.getSize(parentInnerWith);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width,
                (int) (ratio * width));

        imageView.setLayoutParams(parms);
    }

    /**
     * The ratio is image height over width. A zero or negative height falls back to 0.75. A 400 by
     * 900 image gives 2.25, which the check below lowers to 1.7.
     */
    private double getImageRatio() {
        double ratio = (double) item.getImageHeight() / (double) item.getImageWidth();
        if (item.getImageHeight() > 0) {
            // cap tall images at a ratio of 1.7
            if (ratio > 1.7) {
                ratio = 1.7;
            }
        } else {
            ratio = 0.75;
        }
        return ratio;
    }
}
