/*
 * Shows a compact card for one listing, built from an ItemData that is stored as JSON in the
 * fragment arguments. newInstance writes that JSON, and onCreateCustomView reads it back and looks
 * up the views. onViewCreated then fills title, date, price, featured badge, thumbnail and three
 * optional attributes. Each attribute is found by a case-insensitive name match in the item's
 * optionals. Tapping the card records two tracking events and opens the full item screen.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.CategoryOptional;

import unnamed.ApptimizeExperiments;
import unnamed.NavigationIntents;
import unnamed.BundleJson;
import unnamed.Tracking;
import unnamed.ItemData;
import unnamed.DateUtils;
import unnamed.ImageLoaderHelper;

public class MapItemDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView itemImage;
    private TextView txtPrice;
    private TextView txtTitle;
    private TextView txtDate;
    private TextView txtSurface;
    private TextView txtBedrooms;
    private TextView txtBathrooms;
    /**
     * Decoded from the arguments in onCreateCustomView, with null as the default; every later
     * method reads it, and none checks for null.
     */
    private ItemData item;
    private ImageView imgFeatured;

    private RelativeLayout layoutContainer;


    /**
     * The item goes into the arguments and not a field, so the framework can rebuild the fragment
     * from the bundle after recreation.
     */
    public static MapItemDetailFragment newInstance(ItemData data) {
        MapItemDetailFragment fragment = new MapItemDetailFragment();
        Bundle bundle = new Bundle();

        // The key "data" must match the one read in onCreateCustomView.
        BundleJson.putTypedJsonInBundle(bundle, "data", data, ItemData.class);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {

    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_item_detail, container, false);

		/* Setup data From Extras */
        item = BundleJson.getJsonFromBundle(getArguments(), "data", ItemData.class, null);

        findView(view);

        // The whole container is the click target, so a tap anywhere on the card runs onClick.
        layoutContainer.setOnClickListener(this);

        return view;
    }

    private void findView(View view) {
        itemImage = (ImageView) view.findViewById(R.id.item_img);
        txtPrice = (TextView) view.findViewById(R.id.map_item_detail_price);
        txtTitle = (TextView) view.findViewById(R.id.map_item_detail_title);
        txtDate = (TextView) view.findViewById(R.id.map_item_detail_date);
        txtSurface = (TextView) view.findViewById(R.id.map_item_detail_optional_surface);
        txtBathrooms = (TextView) view.findViewById(R.id.map_item_detail_optional_bathroom);
        txtBedrooms = (TextView) view.findViewById(R.id.map_item_detail_optional_bedroom);
        imgFeatured = (ImageView) view.findViewById(R.id.item_img_featured);
        layoutContainer = (RelativeLayout)view.findViewById(R.id.map_item_detail_container);
    }

    /**
     * Depends on onCreateCustomView having already set item and the view fields.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();

        setupOptionals();

        txtDate.setText(DateUtils.formatDayLabel(item.getDateInMilliseconds()));

        txtPrice.setText(item.getDisplayPrice());

        // The badge shows only for featured items that are not sold; a sold featured item hides
        // it.
        imgFeatured.setVisibility(item.isFeatured() && !item.isSold() ? View.VISIBLE : View.GONE);

        ImageLoaderHelper.displayColorPlaceholder(item.getImageColor(), item.getThumbnail(), itemImage);
    }

    private void setupTitle() {
        // A custom title that is null or empty falls back to the regular title.
        txtTitle.setText(TextUtils.isEmpty(item.getTitleCustom()) ? item.getTitle() : item.getTitleCustom());
        txtTitle.setMaxLines(2);
        // No extra spacing and a multiplier of 1 leave lines at the font's natural height.
        txtTitle.setLineSpacing(0, 1);
    }

    private void setupOptionals() {
        String surface = getSurface();
        // The text is set even when surface is empty, but the next line hides the view then. For a
        // value of "120" it shows as 120 m² with the 2 raised.
        txtSurface.setText(Html.fromHtml(surface + " m<sup><small>2</small></sup>"));
        txtSurface.setVisibility(!TextUtils.isEmpty(surface) ? View.VISIBLE : View.GONE);

        String bathrooms = getBathrooms();
        txtBathrooms.setText(bathrooms);
        txtBathrooms.setVisibility(!TextUtils.isEmpty(bathrooms) ? View.VISIBLE : View.GONE);

        String bedrooms = getBedrooms();
        txtBedrooms.setText(bedrooms);
        // Uses the same rule as the two lines above in reverse form: an empty value hides the
        // view.
        txtBedrooms.setVisibility(TextUtils.isEmpty(bedrooms) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the value of the first optional named surface in any letter case, or "" when none
     * matches, which hides the row. The two methods below work the same way for bathrooms and
     * bedrooms.
     */
    private String getSurface(){
        if (!item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("surface")) {
                    return optional.getValue();
                }
            }
        }

        return "";
    }

    private String getBathrooms() {
        if (!item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("bathrooms")) {
                    return optional.getValue();
                }
            }
        }

        return "";
    }

    private String getBedrooms(){
        if (!item.getOptionals().isEmpty()) {
            for (CategoryOptional optional : item.getOptionals()) {
                if (optional.getName().equalsIgnoreCase("bedrooms")) {
                    return optional.getValue();
                }
            }
        }

        return "";
    }

    @Override
    public void onClick(View v) {
        ApptimizeExperiments.trackMetric("4.56 - MapView item from pager tap");

        // Passes null and -1 in the last two arguments because this tap does not come from a
        // positioned list.
        Tracking.trackSelectAd(item.getId(), item, null, -1);

		/* Launch */
        startActivity(NavigationIntents.createItemIntent(item));
    }
}
