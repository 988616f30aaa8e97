/*
 * Edits a numeric range filter through two text inputs, from and to, and converts between them and
 * one range string of the form fromTOto. setFilter loads a filter's stored user value into the
 * inputs and its first two values into the field hints. getValue reads the inputs back, strips
 * dots and commas, and rebuilds the string. Both inputs get a number-formatting text watcher when
 * inflated, and setFilter removes it for a filter named year, where each input instead holds at
 * most four characters.
 */
package com.norravia.olx.ui.views.controls.filters;

import android.annotation.SuppressLint;
import android.content.Context;
import com.google.android.material.textfield.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

import unnamed.TextWatcherFactory;

public class FilterRangeView extends LinearLayout {

    private EditText fromInput;
    private EditText toInput;

    private TextInputLayout fromLayout;
    private TextInputLayout toLayout;

    /**
     * Kept as fields so applyYearLimit can remove the same watcher instances that initViews added.
     */
    private TextWatcherFactory.NumberFormatWatcher fromWatcher;
    private TextWatcherFactory.NumberFormatWatcher toWatcher;

    public FilterRangeView(Context context) {
        this(context, null);
    }

    public FilterRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public FilterRangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_range_filter, this);

        fromInput = (EditText) findViewById(R.id.filter_text_from);
        toInput = (EditText) findViewById(R.id.filter_text_to);

        fromLayout = (TextInputLayout) findViewById(R.id.filter_text_input_layout_from);
        toLayout = (TextInputLayout) findViewById(R.id.filter_text_input_layout_to);

        fromWatcher = new TextWatcherFactory.NumberFormatWatcher(fromInput);
        toWatcher = new TextWatcherFactory.NumberFormatWatcher(toInput);

        fromInput.addTextChangedListener(fromWatcher);
        toInput.addTextChangedListener(toWatcher);
    }

    public void setFilter(final Filter filter) {
        if ("year".equalsIgnoreCase(filter.getName())) {
            applyYearLimit();
        }
        if (filter.getUserValue() != null && filter.getUserValue().getValue() != null) {
            // Splitting on TO gives the two ends: "100TO500" yields ["100", "500"] and "TO500"
            // yields ["", "500"]. "100TO" yields just ["100"] because split drops trailing empty
            // strings, so a single element means only the lower bound was set.
            String[] rangeValues = filter.getUserValue().getValue().split("TO");
            if (rangeValues.length == 1) {
                fromInput.setText(rangeValues[0]);
            } else {
                if (TextUtils.isEmpty(rangeValues[0])) {
                    toInput.setText(rangeValues[1]);
                } else {
                    fromInput.setText(rangeValues[0]);
                    toInput.setText(rangeValues[1]);
                }
            }
        }

        // Hints come from the filter's first and second values, so with fewer than two values the
        // hints stay as inflated.
        if (filter.getValue() != null && filter.getValue().size() > 1) {
            fromLayout.setHint(filter.getValue().get(0).getValue());
            toLayout.setHint(filter.getValue().get(1).getValue());
        }
    }

    private void applyYearLimit() {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(4);
        fromInput.setFilters(FilterArray);
        toInput.setFilters(FilterArray);

        fromInput.removeTextChangedListener(fromWatcher);
        toInput.removeTextChangedListener(toWatcher);
    }

    public FilterValue getValue() {
        // Any dot or comma separators are removed, so "1.500" reads back as "1500".
        String fromValue = fromInput.getText().toString().replace(".", "").replace(",", "");
        String toValue = toInput.getText().toString().replace(".", "").replace(",", "");

        FilterValue value = null;

        if (TextUtils.isEmpty(fromValue)) {
            fromValue = "";
        }
        if (TextUtils.isEmpty(toValue)) {
            toValue = "";
        }
        // A value is built when at least one end is filled, and with both empty the method returns
        // null. For from 1500 and an empty to, the string is "1500TO".
        if (!(TextUtils.isEmpty(fromValue) && TextUtils.isEmpty(toValue))) {
            final String rangeString = String.format("%1$sTO%2$s", fromValue, toValue);
            value = new FilterValue(rangeString);
        }

        return value;
    }
}
