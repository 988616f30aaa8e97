/*
 * Shows one neighbourhood as a single line of text, reusing the country-item layout and its name
 * field.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Neighbourhood;

public class NeighbourhoodItemView extends LinearLayout {

    private TextView nameText;

    /**
     * Delegates with null attributes, so init runs once on every construction path.
     */
    public NeighbourhoodItemView(Context context) {
        this(context, null);
    }

    public NeighbourhoodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public NeighbourhoodItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The country-item layout is reused, so the name is looked up under the country_name id.
        inflate(getContext(), R.layout.view_country_item, this);
        setOrientation(LinearLayout.VERTICAL);
        nameText = (TextView) findViewById(R.id.country_name);
    }

    /**
     * Copies only the name into the view and keeps no reference; a null neighbourhood throws
     * NullPointerException.
     */
    public void setData(Neighbourhood neighbourhood) {
        nameText.setText(neighbourhood.getName());
    }
}
