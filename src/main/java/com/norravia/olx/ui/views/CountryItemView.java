/*
 * Inflates a row layout and sets a country's name on its single label.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Country;

/**
 * Row showing one country by name.
 */
public class CountryItemView extends LinearLayout {

    private TextView nameView;

    public CountryItemView(Context context) {
        // Delegates with no attributes, for rows built in code.
        this(context, null);
    }

    public CountryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_country_item, this);
        // The vertical orientation is set after inflating, for the children just added.
        setOrientation(VERTICAL);
        nameView = (TextView) findViewById(R.id.country_name);
    }

    public void setData(Country country) {
        nameView.setText(country.getName());
    }
}
