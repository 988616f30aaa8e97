/*
 * Lists one city as its name plus state abbreviation, reusing the country row layout and its name
 * view.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.City;

import unnamed.DisplayUtils;

public class CityItemView extends LinearLayout {

    private TextView nameView;

    public CityItemView(Context context) {
        this(context, null);
    }

    public CityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public CityItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_country_item, this);
        // Vertical orientation is set in code, whatever the XML says.
        setOrientation(VERTICAL);

        nameView = (TextView) findViewById(R.id.country_name);
    }

    public void setData(City city) {
        // The word_colon_word format receives the name first, then the state abbreviation. city
        // must be non-null.
        nameView.setText(String.format(DisplayUtils.getString(R.string.word_colon_word), city.getName(), city.getStateAbbreviation()));
    }

}
