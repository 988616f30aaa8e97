/*
 * Shows one listing item: title, price, relative date with place, thumbnail, a featured or sold
 * label, a highlight background, and the optional attributes named surface, bathrooms and
 * bedrooms. onItemAction is the binding entry point: it stores the item and position and then runs
 * each bind step, all of which read the stored item. The data container's original side and bottom
 * padding is captured once at view lookup. Plain rows restore that padding after a highlighted row
 * changed it.
 */
package unnamed;

import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.CategoryOptional;
import com.norravia.olx.api.smaug.model.Item;

public class ListingItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemActionListener {

    private TextView titleView;
    private TextView dateView;
    private TextView surfaceView;
    private TextView bedroomView;
    private TextView bathroomView;
    private TextView priceView;
    private ImageView imageView;
    private TextView featuredLabel;
    private RelativeLayout container;
    private RelativeLayout dataContainer;
    private int defaultPaddingLeft;
    private int defaultPaddingRight;
    private int defaultPaddingBottom;

    private final ItemClickListener listener;
    private ListingViewMode selectionCallback;

    private Item item;
    private int position;

    public ListingItemViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);

        bindViews(itemView);
        this.listener = listener;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.listing_item_title);
        dateView = (TextView) view.findViewById(R.id.listing_item_date);
        priceView = (TextView) view.findViewById(R.id.listing_item_price);
        bathroomView = (TextView) view.findViewById(R.id.listing_item_optional_bathroom);
        bedroomView = (TextView) view.findViewById(R.id.listing_item_optional_bedroom);
        surfaceView = (TextView) view.findViewById(R.id.listing_item_optional_surface);
        imageView = (ImageView) view.findViewById(R.id.listing_item_image);
        featuredLabel = (TextView) view.findViewById(R.id.listing_item_featured_label);
        container = (RelativeLayout) view.findViewById(R.id.listing_item_container);
        dataContainer = (RelativeLayout) view.findViewById(R.id.listing_item_data_container);
        // Captured before any bind changes the padding; reading it later could pick up the one-dp
        // padding a highlighted item set.
        defaultPaddingLeft = dataContainer.getPaddingLeft();
        defaultPaddingRight = dataContainer.getPaddingRight();
        defaultPaddingBottom = dataContainer.getPaddingBottom();

        container.setOnClickListener(this);
    }

    @Override
    public void onItemAction(Item item, int position, ListingViewMode mode) {
        // The bind steps below all read these fields, so they are assigned first.
        this.item = item;
        this.position = position;
        this.selectionCallback = mode;

        bindTitle();
        bindPrice();
        bindDateAndLocation();
        bindImage();
        bindFeatured();
        applyBackground();
        bindOptionals();
    }

    private void applyBackground() {
        // View.setBackground only exists from Jelly Bean on, so older releases use
        // setBackgroundDrawable; both branches pick the accent drawable for highlighted items and
        // the selector otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dataContainer.setBackgroundDrawable(DisplayUtils.getDrawable(item.isHighlighted() ? R.drawable.accent_rounded_corner : R.drawable.selector_material_item));
        } else {
            dataContainer.setBackground(DisplayUtils.getDrawable(item.isHighlighted() ? R.drawable.accent_rounded_corner : R.drawable.selector_material_item));
        }

        // Highlighted items get one dp on left, right and bottom with the top unchanged; others
        // get back the captured defaults, so a recycled row does not keep the thin padding.
        if (item.isHighlighted()) {
            int paddingValue = DisplayUtils.getIntOrDimension(R.dimen.one_dp);
            dataContainer.setPadding(paddingValue, dataContainer.getPaddingTop(), paddingValue, paddingValue);
        } else {
            dataContainer.setPadding(defaultPaddingLeft, dataContainer.getPaddingTop(), defaultPaddingRight, defaultPaddingBottom);
        }
    }


    private void bindTitle() {
        // A non-empty custom title wins; a null or empty one falls back to the plain title.
        titleView.setText(TextUtils.isEmpty(item.getTitleCustom()) ? item.getTitle() : item.getTitleCustom());
        // Every item gets at most two lines; items in the cars category id differ only in line
        // spacing, which is 1.2 times instead of 1.0.
        titleView.setMaxLines(item.getCategoryLevel1Id() == ApptimizeExperiments.getCarsCategoryId() ? 2 : 2);
        titleView.setLineSpacing(0, item.getCategoryLevel1Id() == ApptimizeExperiments.getCarsCategoryId() ? 1.2F : 1.0F);
    }

    private void bindOptionals() {
        String surface = getSurface();
        if (!TextUtils.isEmpty(surface)) {
            // The surface value must parse as a number or Double.valueOf throws
            // NumberFormatException; it is formatted and followed by m with a small superscript 2,
            // rendered through Html.fromHtml.
            surfaceView.setText(Html.fromHtml(DeviceInfo.formatNumber(Double.valueOf(surface).doubleValue()) +
                    " m<sup><small>2</small></sup>"));
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            surfaceView.setVisibility(View.GONE);
        }

        String bathroom = getBathrooms();
        bathroomView.setText(bathroom);
        // Empty or missing values hide the view; the text is set either way.
        bathroomView.setVisibility(TextUtils.isEmpty(bathroom) ? View.GONE : View.VISIBLE);

        String bedroom = getBedrooms();
        bedroomView.setText(bedroom);
        bedroomView.setVisibility(TextUtils.isEmpty(bedroom) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the value of the first optional whose name is surface, ignoring case, or "" when
     * none matches or the list is empty, so later duplicates are ignored. getBathrooms and
     * getBedrooms do the same for their names.
     */
    private String getSurface() {
        if (!item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("surface")) {
                    return optional.getValue();
                }
            }

            return "";
        } else {
            return "";
        }
    }

    private String getBathrooms() {
        if (!item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("bathrooms")) {
                    return optional.getValue();
                }
            }

            return "";
        } else {
            return "";
        }
    }

    private String getBedrooms() {
        if (!item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("bedrooms")) {
                    return optional.getValue();
                }
            }

            return "";
        } else {
            return "";
        }
    }

    private void bindFeatured() {
        // The same label is shown for featured and for sold items.
        boolean visible =  item.isFeatured() || item.isSold();
        featuredLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindPrice() {
        // Only the exact text "0" hides the price; a null display price is not equal to it, so the
        // view stays visible with that value.
        if("0".equalsIgnoreCase(item.getDisplayPrice())) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setText(item.getDisplayPrice());
            priceView.setVisibility(View.VISIBLE);
        }
    }

    private void bindDateAndLocation() {
        String relativeDate = DateUtils.formatRelativeDate(item.getDate());
        // The neighborhood is preferred when not null; otherwise the display location is used.
        String place = item.getNeighborhood() != null ? item.getNeighborhood() : item.getDisplayLocation();
        dateView.setText(String.format(DisplayUtils.getString(R.string.date_and_place), relativeDate, place));

        // Real estate items replace the date-and-place text set above with the relative date
        // alone.
        if (item.getCategoryLevel1Id() == ApptimizeExperiments.getRealEstateCategoryId()) {
            dateView.setText(relativeDate);
        }
    }

    private void bindImage() {
        // Without a thumbnail the image view is cleared.
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            ImageLoaderHelper.displayImageDefault(item.getThumbnail(), imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(item, position, view);
    }

}
