/*
 * Lets the user choose a listing sort order from radio buttons whose labels are SortingMode's
 * localized strings. The mode passed in is checked in a task posted to the group, and only then is
 * the change listener attached, which reports each new choice as a SortingMode to the
 * SortListener. readSelection copies the checked button back into sortOption for getSortOption.
 * The distance option is hidden unless the proximity experiment is enabled.
 */
package com.norravia.olx.ui.views.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norravia.olx.R;

import unnamed.ApptimizeExperiments;
import unnamed.DisplayUtils;

public class SortFieldView extends LinearLayout {

    public interface SortListener {
        void onSortChanged(SortingMode sortingMode);
    }

    public enum SortingMode {
        RELEVANCE,
        PRICE_LOW_TO_HIGH,
        PRICE_HIGH_TO_LOW,
        DISTANCE;

        /**
         * This is the label text for each mode. getSortingMode and bindSelection compare button
         * text against these strings, so the mapping works only when a button's text equals its
         * mode's string.
         */
        public String getValue() {
            String result = null;
            switch (this) {
                case RELEVANCE:
                    result = DisplayUtils.getStringResource(R.string.sort_by_relevance);
                    break;
                case PRICE_HIGH_TO_LOW:
                    result = DisplayUtils.getStringResource(R.string.sort_price_descending);
                    break;
                case PRICE_LOW_TO_HIGH:
                    result = DisplayUtils.getStringResource(R.string.sort_price_ascending);
                    break;
                case DISTANCE:
                    result = DisplayUtils.getStringResource(R.string.sort_distance);
                    break;
            }
            return result;
        }

        /**
         * These are fixed English names that do not depend on the device language, unlike
         * getValue.
         */
        public String getTrackingValue() {
            String result = null;
            switch (this) {
                case RELEVANCE:
                    result = "Relevance";
                    break;
                case PRICE_HIGH_TO_LOW:
                    result = "Price high to low";
                    break;
                case PRICE_LOW_TO_HIGH:
                    result = "Price low to high";
                    break;
                case DISTANCE:
                    result = "Proximity";
                    break;
            }
            return result;
        }

        /**
         * Reverses getValue by exact string match, so any other text gives null. A null argument
         * throws NullPointerException from result.equals.
         */
        public static SortingMode getSortingMode(String result) {
            return result.equals(DisplayUtils.getStringResource(R.string.sort_by_relevance)) ? RELEVANCE
                    : result.equals(DisplayUtils.getStringResource(R.string.sort_price_descending)) ? PRICE_HIGH_TO_LOW
                    : result.equals(DisplayUtils.getStringResource(R.string.sort_price_ascending)) ? PRICE_LOW_TO_HIGH
                    : result.equals(DisplayUtils.getStringResource(R.string.sort_distance)) ? DISTANCE
                    : null;
        }
    }

    /**
     * The mode checked when the view is bound and updated by readSelection; null means no button
     * gets checked.
     */
    private SortingMode sortOption;
    private RadioGroup radioGroup;
    private SortListener sortListener;

    public SortFieldView(Context context, SortingMode sortOption) {
        this(context, null, sortOption);
    }

    public SortFieldView(Context context) {
        this(context, null, null);
    }

    public SortFieldView(Context context, AttributeSet attrs, SortingMode sortOption) {
        super(context, attrs);
        this.sortOption = sortOption;
        initViews();
    }

    @SuppressLint("NewApi")
    public SortFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_sort_field, this);
        setBackgroundResource(R.color.white_background);
        RadioButton radioButton = (RadioButton) findViewById(R.id.sort_distance);
        // The distance option stays in the group but is hidden while the proximity experiment is
        // off.
        if (!ApptimizeExperiments.isProximityListingEnabled()) {
            radioButton.setVisibility(GONE);
        }
        radioGroup = (RadioGroup) findViewById(R.id.sort_spinner);
        bindSelection();
    }

    private RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        return new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (sortListener != null) {
                    // Reports the mode of the first checked button; a label that matches no mode
                    // reports null.
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                        if (radioButton.isChecked()) {
                            SortingMode selectedPosition = SortingMode.getSortingMode(radioButton.getText().toString());
                            sortListener.onSortChanged(selectedPosition);
                            break;
                        }
                    }
                }
            }
        };
    }

    private void bindSelection() {
        // Posted so it runs after the current message. The change listener is set only after the
        // buttons are checked, so setting the initial choice never calls onSortChanged.
        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    // With no sortOption every button is unchecked; otherwise only the button
                    // whose label equals the mode's localized text is checked.
                    if (sortOption == null || !sortOption.getValue().equals(radioButton.getText())) {
                        radioButton.setChecked(false);
                    } else {
                        radioButton.setChecked(true);
                    }
                }
                radioGroup.setOnCheckedChangeListener(getOnCheckedChangeListener());
            }
        });
    }

    public SortingMode getSortOption() {
        return sortOption;
    }

    /**
     * If no button is checked, sortOption keeps its value; if a checked label matches no mode, it
     * becomes null.
     */
    public void readSelection() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                sortOption = SortingMode.getSortingMode(radioButton.getText().toString());
            }
        }
    }

    public void setOnSortChangedListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

}
