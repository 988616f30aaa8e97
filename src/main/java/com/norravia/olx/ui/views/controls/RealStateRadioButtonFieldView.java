/*
 * Shows a filter as a group of radio buttons labelled like "2+" and converts between the checked
 * button and the filter's stored "nTO" string. The filter must be set before initViews runs,
 * because inflating checks the button that matches the filter's user value and shows the filter's
 * description. hasSelection writes the checked option back, so "3+" becomes "3TO". The "1+" button
 * maps to "0" in both directions.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

import unnamed.ValueSelector;

public class RealStateRadioButtonFieldView extends LinearLayout implements ValueSelector {


    private RadioGroup radioGroup;
    private TextView titleView;
    private Filter filter;

    public RealStateRadioButtonFieldView(Context context, Filter filter) {
        super(context);
        // Assigned before initViews, which reads it.
        this.filter = filter;
        initViews();
    }

    public RealStateRadioButtonFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RealStateRadioButtonFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_new_filter_field, this);
        titleView = (TextView) findViewById(R.id.title);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group_container);
        checkMatchingOption();
        titleView.setText(filter.getDescription());
    }

    /**
     * Splits the stored value on "TO" and appends "+" to each part, so "2TO" becomes ["2+"]
     * because split drops the trailing empty part. The "1+" button is compared as "0+", so a
     * stored "0TO" checks it. Nothing is checked when the user value is null or empty.
     */
    private void checkMatchingOption() {

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

            if (filter.getUserValue() != null && !TextUtils.isEmpty(filter.getUserValue().getValue())) {
                String[] option = filter.getUserValue().getValue().split("TO");
                for (int j = 0; j < option.length; j++) {
                    option[j] = option[j] + "+";
                }

                String radioText;

                if (radioButton.getText().equals("1+")) {
                    radioText = "0+";
                } else {
                    radioText = radioButton.getText().toString();
                }

                if (equalsOption(radioText, option[0]) || matchesSecondPart(option, radioText)) {
                    radioButton.setChecked(true);
                }
            }
        }
    }

    private boolean equalsOption(String radioText, String option) {
        return radioText.equals(option);
    }

    private boolean matchesSecondPart(String[] option, String radioText) {
        //A value such as 1TO1 is also matched on its second part.
        return option.length > 1 && radioText.equals(option[1]);
    }

    @Override
    public void setSelectedValue(int newIndex, String valueKey) {

    }

    @Override
    public boolean hasSelection() {
        // Always reports a selection; with no button checked, the filter's user value becomes
        // null.
        filter.setUserValue(getValue());
        return true;
    }

    @Override
    public View getCustomDialogView() {
        return null;
    }

    public FilterValue getValue() {
        // Builds "<n>TO" with an empty upper part, so a checked "4+" gives "4TO". It returns null
        // when no button is checked.
        String selectedValue = readSelectedValue(radioGroup.getChildCount());

        if (selectedValue == null) {
            return null;
        }

        String builtValue = String.format("%1$sTO%2$s", selectedValue, "");

        FilterValue value = new FilterValue(builtValue);

        return value;
    }

    private String readSelectedValue(int groupChildNumber) {

        String result;
        String selectedValue;

        for (int i = 0; i < groupChildNumber; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

            if (!radioButton.isChecked()) {
                continue;
            }

            selectedValue = radioButton.getText().toString();

            if (selectedValue.equals("1+")) {
                selectedValue = "0+";
            }

            // Drops the last character, the "+" of labels like "4+". Because "1+" first becomes
            // "0+", it yields "0".
            result = selectedValue.substring(0, selectedValue.length() - 1);
            return result;
        }

        result = null;
        return result;

    }


}
