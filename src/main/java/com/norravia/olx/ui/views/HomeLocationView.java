/*
 * Shows the resolved location as one line of text: a city together with its country, a country on
 * its own, or a fixed not-found message when there is no location. One click listener handles taps
 * on both the whole row and its change button.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.ResolvedLocation;

import unnamed.DisplayUtils;

public class HomeLocationView extends RelativeLayout {
    private Button changeButton;
    private TextView placeText;
    private RelativeLayout layout;

    public HomeLocationView(Context context) {
        this(context, null);
    }

    public HomeLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public HomeLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_home_location, this);

        //Init the fields
        changeButton = (Button) findViewById(R.id.home_location_change);

        placeText = (TextView) findViewById(R.id.view_home_location_place);

        layout = (RelativeLayout) findViewById(R.id.view_home_location_layout);
    }

    public void setPlace(ResolvedLocation place) {
        // With a city, the word_colon_word string resource serves as the format, filled with the
        // city name and then the country name. Both branches require a non-null country.
        if (place != null) {
            // If the selected location is a city then also show the country.
            if (place.getCity() != null) {
                // Show the name of the city and the name of the country
                placeText.setText(String.format(DisplayUtils.getString(R.string.word_colon_word), place.getCity().getName(), place.getCountry().getName()));
            } else {
                placeText.setText(place.getCountry().getName());
            }
        } else {
            // A null place shows the not-found string instead of clearing the text.
            placeText.setText(R.string.location_not_found);
        }
    }

    /**
     * The same listener is set on the layout and on the button, so it can tell them apart only by
     * the view passed to onClick.
     */
    public void setOnClick(OnClickListener listener) {
        layout.setOnClickListener(listener);
        changeButton.setOnClickListener(listener);
    }
}
