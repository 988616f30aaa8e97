/*
 * Shows and checks the location of an ad form. The constructor fills the label and shows the given
 * coordinates as text, or marks the field empty when there are none. setLocation later replaces
 * that text with a chosen place and clears the empty mark. validate combines the empty mark with
 * whether a location or coordinates are held, and the caller's flag decides whether the error line
 * is updated.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Location;

import unnamed.DisplayUtils;

/**
 * Form field for the ad location: a label (the category's location label or the city border
 * points, when the location is approximated) and the chosen place. Taps on the place go to the
 * click listener under the id location_field_location; it is valid once a location was chosen
 * or coordinates were given.
 */
public class LocationFieldView extends LinearLayout {

    private final TextView labelView;
    private final TextView locationView;
    private final TextView errorView;
    private LatLng coordinates;
    private Location location;
    /**
     * Set while the field shows the empty placeholder; it makes validate fail even when
     * coordinates or a location are held.
     */
    private boolean emptyLocation;
    private final boolean editable;

    public LocationFieldView(Context context, LatLng coordinates, boolean hasLabel, String label, boolean editable, boolean featured) {
        this(context, coordinates, hasLabel, label, editable, featured, false, false);
    }

    public LocationFieldView(Context context, LatLng coordinates, boolean hasLabel, String label, boolean editable, boolean changed, boolean required, boolean featured) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_location_field, this);
        labelView = (TextView) findViewById(R.id.location_field_label);
        locationView = (TextView) findViewById(R.id.location_field_location);
        errorView = (TextView) findViewById(R.id.location_field_error);
        this.coordinates = coordinates;
        this.editable = editable;
        labelView.setText(hasLabel ? label : null);
        // The label line is hidden unless hasLabel is set and the label has text, so a null or
        // empty label leaves no blank gap.
        labelView.setVisibility(hasLabel && label != null && !label.isEmpty() ? VISIBLE : GONE);
        locationView.setEnabled(editable);
        showCoordinates();
    }

    public void setClickListener(View.OnClickListener listener) {
        // A read-only field drops the listener, so taps on the place do nothing.
        locationView.setOnClickListener(editable ? listener : null);
    }

    public void setLocation(Location location) {
        this.location = location;
        this.emptyLocation = false;
        // location must not be null. A place inside a city shows the city's name, otherwise the
        // place's own name.
        locationView.setText(location.getCity() != null ? location.getCity().getName() : location.getName());
        errorView.setVisibility(GONE);
    }

    public void setEmptyLocation(boolean emptyLocation) {
        // Clearing the flag leaves the current text in place; only setting it writes the
        // placeholder.
        this.emptyLocation = emptyLocation;
        if (emptyLocation) {
            locationView.setText(DisplayUtils.getString(R.string.location_field_empty));
        }
    }

    public void showEmptyLocation(boolean show) {
        setEmptyLocation(show);
        errorView.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean validate(boolean showErrors) {
        // Example: a field built with null coordinates is marked empty and stays invalid until
        // setLocation clears the mark.
        boolean valid = !emptyLocation && (location != null || coordinates != null);
        if (showErrors) {
            errorView.setVisibility(valid ? GONE : VISIBLE);
        }
        return valid;
    }

    private void showCoordinates() {
        if (coordinates != null) {
            // Locale.US keeps a dot as the decimal separator whatever the device language, giving
            // text such as 45.81234, 15.97812.
            locationView.setText(String.format(java.util.Locale.US, "%.5f, %.5f", coordinates.latitude, coordinates.longitude));
        } else {
            setEmptyLocation(true);
        }
    }
}
