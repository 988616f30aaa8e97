/*
 * Offers a radio choice between gallery and map listing modes, where the map option is shown only
 * when experiment flags allow it for the given list mode. getSelectedListMode reports MAP when the
 * group's second child is checked and GALLERY otherwise, so the layout's child order defines the
 * mapping.
 */
package com.norravia.olx.ui.views.controls.filters;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norravia.olx.R;

import unnamed.ApptimizeExperiments;
import unnamed.DisplayUtils;
import unnamed.ListingViewMode;

public class ViewModeFieldView extends LinearLayout {

    private RadioGroup radioGroup;
    private RadioButton mapButton;

    private int listMode;

    public ViewModeFieldView(final Context context, int listMode) {
        this(context, null, listMode);
    }

    public ViewModeFieldView(final Context context, final AttributeSet attrs, int listMode) {
        super(context, attrs);

        this.listMode = listMode;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_items_list_view, this);
        mapButton = (RadioButton) findViewById(R.id.radio_map);
        updateMapButton();
        setBackgroundResource(R.color.white_background);
        radioGroup = (RadioGroup) findViewById(R.id.gallery_list_radiogroup);
    }

    private void updateMapButton() {
        // Either flag, map enabled or map default for the category, is enough to show the button.
        // The label gets a small superscript Beta suffix rendered from HTML.
        mapButton.setVisibility(ApptimizeExperiments.isMapViewEnabledForCategory(listMode) || ApptimizeExperiments.isMapViewDefaultForCategory(listMode) ? VISIBLE : GONE);
        mapButton.setText(Html.fromHtml(DisplayUtils.getString(R.string.map)  + "<sup><small><font color=\"#3388DD\"> Beta</font></small></sup>"));
    }

    public ListingViewMode getSelectedListMode() {
        return ((RadioButton) radioGroup.getChildAt(1)).isChecked() ? ListingViewMode.MAP : ListingViewMode.GALLERY;
    }

    public void setCheckedItemAtPosition(int position, boolean isChecked) {
        // Negative positions fall back to the first child. The upper bound is not checked, so
        // position must be a valid child index.
        if (position < 0) {
            position = 0;
        }
        RadioButton button = (RadioButton) radioGroup.getChildAt(position);
        button.setChecked(isChecked);
    }
}
