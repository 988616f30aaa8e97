/*
 * Renders one row of the location list for several item kinds, with an overload of accept choosing
 * the look for each kind. A holder is reused for rows of different kinds, so every overload sets
 * the text colour, the font and the visibility of the icon, drill-down arrow and subtitle. That
 * way none of these carry over from the previous row. A tap anywhere on the row container passes
 * the adapter position to the listener from BaseLocationHolder.
 */
package com.syletia.panamera.app.buyers.location.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;
import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.location.entity.HistoryItem;
import com.syletia.panamera.domain.buyers.location.entity.NearMeItem;
import com.syletia.panamera.domain.buyers.location.entity.NearMeItemV2;
import com.syletia.panamera.domain.buyers.location.entity.ParentItem;
import com.syletia.panamera.domain.buyers.location.entity.PlaceHeaderItem;
import com.syletia.panamera.domain.buyers.location.entity.PlaceItem;
import com.syletia.panamera.domain.buyers.location.entity.WholeCountryItem;

import utils.DrawableUtils;

public class LocationItemHolder extends BaseLocationHolder {

    /**
     * Assigned by LocationItemHolder_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.sl_places_item_image)
    ImageView icon;

    @BindView(R.id.sl_places_item_name)
    TextView text;

    @BindView(R.id.sl_places_item_drill_down)
    ImageView drillDown;

    @BindView(R.id.sl_places_item_subtitle)
    TextView subtitleText;

    public LocationItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void accept(WholeCountryItem wholeCountryItem) {
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.neutral_main));
        text.setText(wholeCountryItem.getName());
        showIcon(R.drawable.ic_location);
        // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout matches rows
        // that show the arrow.
        drillDown.setVisibility(View.INVISIBLE);
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.neutral_main));
        subtitleText.setVisibility(View.GONE);
        applyFont(R.font.font_regular);
    }

    @Override
    public void accept(NearMeItem nearMeItem) {
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.neutral_main));
        text.setText(nearMeItem.getName());
        showIcon(R.drawable.ic_autolocation);
        drillDown.setVisibility(View.INVISIBLE);
        subtitleText.setVisibility(View.GONE);
        applyFont(R.font.font_regular);
    }

    @Override
    public void accept(NearMeItemV2 item) {
        // The current-location row is the only kind that shows a subtitle. It puts the detected
        // location under the name, in the accent colour and a bold font.
        subtitleText.setVisibility(View.VISIBLE);
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.current_location_color));
        text.setText(item.getName());
        applyFont(R.font.font_bold);
        subtitleText.setText(item.getCurrentLocation());
        DrawableUtils.setIconDrawable(icon, R.drawable.sl_ic_autofetch_location);
        icon.setVisibility(View.VISIBLE);
        icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.current_location_color));
        drillDown.setVisibility(View.INVISIBLE);
    }

    @Override
    public void accept(PlaceItem placeItem) {
        PlaceDescription placeDescription = placeItem.getPlaceDescription();
        // The arrow appears only for places that have children, that is, places the list can drill
        // into.
        if (placeDescription.hasChildren()) {
            drillDown.setVisibility(View.VISIBLE);
        } else {
            drillDown.setVisibility(View.INVISIBLE);
        }
        icon.setVisibility(View.GONE);
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.neutral_main));
        text.setText(placeDescription.getName());
        subtitleText.setVisibility(View.GONE);
        applyFont(R.font.font_regular);

    }

    @Override
    public void accept(PlaceHeaderItem placeHeaderItem) {
        // Header rows reuse the accent colour of the current-location row and hide the icon.
        int activeLocationColor = ContextCompat.getColor(itemView.getContext(), R.color.current_location_color);
        text.setTextColor(activeLocationColor);
        text.setText(placeHeaderItem.getName());
        icon.setVisibility(View.GONE);
        drillDown.setVisibility(View.INVISIBLE);
        subtitleText.setVisibility(View.GONE);
        applyFont(R.font.font_regular);
    }

    @Override
    public void accept(HistoryItem historyItem) {
        PlaceDescription placeDescription = historyItem.getPlaceDescription();
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.neutral_main));

        // The name with its parent is shown only when the history entry carries a place
        // description.
        if (placeDescription != null) {
            text.setText(placeDescription.getNameAndParentV2());
        }

        // History rows use a pin icon tinted neutral through a colour filter, rather than going
        // through showIcon.
        icon.setImageDrawable(ResourcesCompat.getDrawable(icon.getResources(), R.drawable.sl_ic_location_pin_light, null));
        icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.neutral_main));

        icon.setVisibility(View.VISIBLE);
        drillDown.setVisibility(View.INVISIBLE);
        subtitleText.setVisibility(View.GONE);
        applyFont(R.font.font_regular);
    }

    @Override
    public void accept(ParentItem parentItem) {
        PlaceDescription placeDescription = parentItem.getPlaceDescription();
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.neutral_main));
        text.setText(placeDescription.getName());
        subtitleText.setVisibility(View.GONE);
        showIcon(R.drawable.ic_location);
        drillDown.setVisibility(View.INVISIBLE);
        applyFont(R.font.font_regular);
    }

    /**
     * Tints the drawable with textColorPrimaryDark through DrawableUtils and makes the icon
     * visible.
     */
    private void showIcon(int iconResourceId) {
        DrawableUtils.tintIcon(icon, iconResourceId, R.color.textColorPrimaryDark);
        icon.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.sl_places_item_container)
    public void onClick() {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
        // removed or laid out. The listener receives the value unchanged.
        listener.onItemClick(getAdapterPosition());
    }

    /**
     * Loads the font resource synchronously through ResourcesCompat on every call. Any exception,
     * not only a missing font, is swallowed.
     */
    private void applyFont(final int res) {
        try {
            text.setTypeface(ResourcesCompat.getFont(itemView.getContext(), res));
        } catch (final Exception ignored) {
            // keep the current typeface if the font can't be loaded
        }
    }
}
