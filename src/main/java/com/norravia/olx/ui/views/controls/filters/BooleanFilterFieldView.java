/*
 * Shows one boolean filter as a titled switch and writes the switch state straight into the
 * Filter's user value. Checking stores the value "true" and unchecking clears the user value to
 * null, so only a checked switch leaves a value on the filter. The ValueSelector methods do
 * nothing because this field opens no dialog.
 */
package com.norravia.olx.ui.views.controls.filters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

import unnamed.ValueSelector;

public class BooleanFilterFieldView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, ValueSelector {

    private Filter filter;

    private TextView titleView;
    private Switch switchView;

    public BooleanFilterFieldView(Context context, Filter filter) {
        this(context, null, filter);
    }

    public BooleanFilterFieldView(Context context, AttributeSet attrs, Filter filter) {
        super(context, attrs);

        this.filter = filter;

        initViews();
    }

    @SuppressLint("NewApi")
    public BooleanFilterFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_boolean_filter_field, this);
        titleView = (TextView) findViewById(R.id.filter_title);
        titleView.setText(filter.getDescription());

        switchView = (Switch) findViewById(R.id.filter_boolean);
        switchView.setOnCheckedChangeListener(this);

        // The listener is attached first, so a setChecked that changes the state also runs
        // onCheckedChanged and rewrites the user value; Boolean.valueOf yields true only for
        // "true" in any case, and anything else sets the switch off.
        if (filter.getUserValue() != null) {
            String userValue = filter.getUserValue().getValue();
            switchView.setChecked(Boolean.valueOf(userValue));
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Filters of any other type are left untouched by the switch.
        if (filter.getType().equalsIgnoreCase("BOOLEAN")) {

            if (isChecked) {
                filter.setUserValue(new FilterValue(String.valueOf(isChecked)));
                return;
            }

            filter.setUserValue(null);

        }
    }

    /**
     * Returns null because the switch writes its value directly on each change.
     */
    @Override
    public View getCustomDialogView() {
        return null;
    }

    @Override
    public void setSelectedValue(int position, String name) {
    }

    /**
     * Always reports no selection.
     */
    @Override
    public boolean hasSelection() {
        return false;
    }
}
