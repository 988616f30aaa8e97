/*
 * Shows a tappable location row with a fixed title and a subtitle, and asks its LocationListener2
 * to load a location when the row is tapped. The subtitle text doubles as state: while it equals
 * the current-location string, applyFilter replaces it with the filter's user value and
 * setAllCountryLocation swaps it for the all-country label. Otherwise applyFilter appends the user
 * value after a comma. Subtitle colour marks the state: accent for a chosen place and a lighter
 * colour for the current-location placeholder. The ValueSelector methods report no selection and
 * offer no custom dialog view.
 */
package com.norravia.olx.ui.views.controls.filters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;

import unnamed.DisplayUtils;
import unnamed.ValueSelector;

public class LocationFilterFieldView extends LinearLayout implements ValueSelector {

    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout itemView;
    private LocationListener2 locationListener;
    private Context context;

    public LocationFilterFieldView(final Context context, final LocationListener2 locationListener) {
        this(context, null, locationListener);
    }

    public LocationFilterFieldView(final Context context, final AttributeSet attrs, LocationListener2 locationListener) {
        super(context, attrs);
        this.context = context;
        this.locationListener = locationListener;
        initView();
    }

    @SuppressLint("NewApi")
    public LocationFilterFieldView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_filter_field, this);
        setBackgroundResource(R.color.white_background);
        itemView = (LinearLayout) findViewById(R.id.filter_item);
        itemView.setTag("locationFilter");
        titleView = (TextView) findViewById(R.id.filter_title);
        subtitleView = (TextView) findViewById(R.id.filter_subtitle);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does no lookup itself, and the listener given to the constructor
                // decides how a location is obtained.
                locationListener.loadLocation();
            }
        });
        subtitleView.setText(R.string.current_location);
        titleView.setText(R.string.filters_location);
    }

    @Override
    public void setSelectedValue(int position, String value) {

    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    public View getCustomDialogView() {
        return null;
    }

    private void setSubtitleColor(int color) {
        // API 23 added the theme-aware getColor overload, so older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= 23) {
            subtitleView.setTextColor(DisplayUtils.getResources().getColor(color, context.getTheme()));
        } else {
            subtitleView.setTextColor(DisplayUtils.getResources().getColor(color));
        }
    }

    public void applyFilter(final Filter filter) {
        titleView.setText(DisplayUtils.getResources().getString(R.string.filters_location));
        // Only a non-empty user value changes the subtitle. A null filter or an empty value just
        // restyles a current-location subtitle as the placeholder.
        if (filter != null && filter.getUserValue() != null && !TextUtils.isEmpty(filter.getUserValue().getValue())) {
            String locationNeighborhood;
            // Example: if the subtitle shows the current-location string and the user value is
            // "North", the subtitle becomes "North". If it already shows "Town", it becomes "Town,
            // North".
            if (isCurrentLocation()) {
                subtitleView.setText("");
                locationNeighborhood = filter.getUserValue().getValue();
            } else {
                locationNeighborhood = ", " + filter.getUserValue().getValue();
            }
            subtitleView.setText(subtitleView.getText().toString() + locationNeighborhood);
            setSubtitleColor(R.color.accent);
        } else {
            if (isCurrentLocation()) {
                setCurrentLocation();
            }
        }
    }

    public void setCurrentLocation() {
        subtitleView.setText(DisplayUtils.getString(R.string.current_location));
        setSubtitleColor(R.color.alpha_light);
    }

    private boolean isCurrentLocation() {
        // State is read from the displayed text, ignoring case, so any other subtitle counts as a
        // chosen place.
        return subtitleView.getText().toString().equalsIgnoreCase(DisplayUtils.getString(R.string.current_location));
    }

    public void setAllCountryLocation() {
        // Only the placeholder is replaced, and a subtitle that already holds a chosen place is
        // left as is.
        if (isCurrentLocation()) {
            subtitleView.setText(R.string.all_country);
            setSubtitleColor(R.color.accent);
        }
    }

    public interface LocationListener2 {
        void loadLocation();
    }
}
