/*
 * Binds a list header that shows the item count for the current location, or a no-results line for
 * an empty location, and forwards taps on the header to a load-more listener. bind stores the
 * category before anything else because every text choice reads it. The category "realEstate"
 * selects project wording, and anything else, including null, selects ad wording.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.location.entity.LocationHeaderModel;

import adapters.ProjectListAdapter;

import olx.com.delorean.domain.utils.TextUtils;

import text.HtmlText;

/**
 * The bound fields are filled by LocationHeaderHolder_ViewBinding when ButterKnife.bind runs in
 * the constructor, so they are usable as soon as the holder exists.
 */
public class LocationHeaderHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.feed_information)
    AppCompatTextView locationHeaderText;

    @BindView(R.id.empty_location)
    AppCompatTextView emptyLocationHeaderText;

    @BindView(R.id.location_header_container)
    LinearLayout locationHeaderContainer;

    @BindView(R.id.location_arrow)
    ImageView locationArrow;

    @BindView(R.id.location_container)
    LinearLayout locationContainer;

    /**
     * Replaced on every bind, so a recycled holder picks up the wording of its new item.
     */
    private String category;

    public LocationHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The count line and the empty-location line are decided independently, so both can be visible
     * at once. When the model is empty, the count text and arrow are hidden, but the container
     * stays visible.
     */
    private void updateLocationHeader(LocationHeaderModel headerModel) {
        locationContainer.setVisibility(View.VISIBLE);
        if (headerModel.isEmpty) {
            locationHeaderText.setVisibility(View.GONE);
            locationArrow.setVisibility(View.GONE);
        } else {
            locationHeaderText.setVisibility(View.VISIBLE);
            locationArrow.setVisibility(View.VISIBLE);
            String total = HtmlText.formatCount(headerModel.totalItemCount);
            String locationName = headerModel.locationName;
            // Text choice by example: a non-empty location name gives the count-in-location
            // string. No name with category realEstate gives the plain projects count. Any other
            // case gives the plain ads count.
            if (!TextUtils.isEmpty(locationName)) {
                setLocationText(locationHeaderText, total, locationName);
            } else if (!android.text.TextUtils.isEmpty(category) && category.equals("realEstate")) {
                locationHeaderText.setText(itemView.getContext().getString(R.string.x_projects, total));
            } else {
                locationHeaderText.setText(itemView.getContext().getString(R.string.x_ads, total));
            }
        }

        if (headerModel.hasEmptyLocationName()) {
            emptyLocationHeaderText.setVisibility(View.VISIBLE);
            setEmptyLocationText(emptyLocationHeaderText, headerModel.emptyLocationName);
        } else {
            emptyLocationHeaderText.setVisibility(View.GONE);
        }
    }

    private void setEmptyLocationText(AppCompatTextView textView, String locationName) {
        Context context = itemView.getContext();
        String headerText = null;
        if (!android.text.TextUtils.isEmpty(category) && category.equals("realEstate"))
            headerText = context.getString(R.string.no_projects_in_location, locationName);
        else headerText = context.getString(R.string.no_ads_in_location, locationName);
        CharSequence spanned = HtmlText.highlightText(locationName, headerText);
        textView.setText(spanned);
    }

    private void setLocationText(AppCompatTextView textView, String total, String locationName) {
        Context context = itemView.getContext();
        String headerText = null;
        if (!android.text.TextUtils.isEmpty(category) && category.equals("realEstate"))
            headerText = context.getString(R.string.x_projects_in_location, total, locationName);
        else headerText = context.getString(R.string.x_ads_in_location, total, locationName);
        CharSequence spanned = HtmlText.highlightTexts(headerText, total, locationName);
        textView.setText(spanned);
    }

    /**
     * Rebinding a recycled holder replaces the click listener and recomputes every visibility, so
     * earlier visibility settings do not leak into the new item.
     */
    public void bind(LocationHeaderModel headerModel, final ProjectListAdapter.ProjectLoadMoreListener listener, String category) {
        this.category = category;
        setClickListener(listener);
        updateLocationHeader(headerModel);
    }

    /**
     * A new anonymous listener is installed on each call, capturing only the listener passed to
     * that bind.
     */
    private void setClickListener(final ProjectListAdapter.ProjectLoadMoreListener listener) {
        locationHeaderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLocationHeaderClick();
            }
        });
    }
}
