/*
 * Shows one SELECT or RANGE filter as a tappable title and subtitle row that opens a dialog to
 * change it. Tapping a SELECT filter shows a choice list of value and count lines, and the picked
 * position comes back through setSelectedValue. Tapping a RANGE filter shows a resource dialog,
 * while getCustomDialogView builds a FilterRangeView and hasSelection copies its value onto the
 * filter. Both paths end in updateSubtitle, which turns the filter's user value into subtitle text
 * and colour.
 */
package com.norravia.olx.ui.views.controls.filters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

import unnamed.DeviceInfo;
import unnamed.DialogHelper;
import unnamed.ResourceProvider;
import unnamed.ValueSelector;

public class FilterFieldView extends LinearLayout implements View.OnClickListener, ValueSelector {

    private Filter filter;

    private TextView titleView;
    private TextView subtitleView;

    private FilterRangeView rangeView;
    private LinearLayout itemView;

    /**
     * Passed to every dialog this view opens and returned by getDialogId.
     */
    private int dialogId;

    private Context context;

    public FilterFieldView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FilterFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // applyTextColor reads this context for its theme on API 23 and later.
        this.context = context;

        initViews();
    }

    @SuppressLint("NewApi")
    public FilterFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public FilterFieldView(Context context, Filter filter, int dialogId) {
        this(context, (AttributeSet) null);
        this.filter = filter;
        this.dialogId = dialogId;

        // The title and the default all subtitle are set first; updateSubtitle then overwrites the
        // subtitle when the filter already carries a user value.
        titleView.setText(filter.getDescription());
        subtitleView.setText(R.string.filters_all);

        updateSubtitle();

    }

    private void initViews() {
        inflate(getContext(), R.layout.view_filter_field, this);
        itemView = (LinearLayout) findViewById(R.id.filter_item);
        titleView = (TextView) findViewById(R.id.filter_title);
        subtitleView = (TextView) findViewById(R.id.filter_subtitle);

        itemView.setOnClickListener(this);

    }

    public int getDialogId() {
        return dialogId;
    }

    @Override
    public View getCustomDialogView() {
        // A new range view is built on each call and kept in rangeView; until this runs,
        // hasSelection leaves a RANGE filter's value alone.
        rangeView = new FilterRangeView(getContext());
        rangeView.setFilter(filter);

        return rangeView;
    }

    @Override
    public void onClick(View v) {

        if (filter.getType().equalsIgnoreCase("SELECT")) {

            String[] items = new String[filter.getValue().size()];

            for (int i = 0; i < items.length; i++) {

                // Each item pairs a value with its count formatted through DeviceInfo, in the
                // order of filter.getValue(), so a dialog position maps straight back to an index
                // in that list.
                items[i] = String.format(ResourceProvider.getString(R.string.filters_old_value_results), filter.getValue().get(i).getValue(), DeviceInfo.formatNumber(filter.getValue().get(i).getCount()));
            }

            DialogHelper.showChoiceDialog((FragmentActivity) getContext(), filter.getDescription(), 0, R.string.cancel, items, dialogId);

        } else if (filter.getType().equalsIgnoreCase("RANGE")) {
            // Filter types other than SELECT and RANGE do nothing on tap.
            DialogHelper.showResourceDialog((FragmentActivity) getContext(), filter.getDescription(), R.string.ok, R.string.cancel, 0, dialogId);
        }
    }

    @Override
    public void setSelectedValue(int position, String name) {
        if (filter.getType().equalsIgnoreCase("SELECT")) {
            // position indexes the filter's value list and name is not used; for other types the
            // call only refreshes the subtitle.
            filter.setUserValue(filter.getValue().get(position));
            applyTextColor(R.color.accent);
        }

        updateSubtitle();
    }

    @Override
    public boolean hasSelection() {

        if (filter.getType().equalsIgnoreCase("RANGE") && rangeView != null) {

            // The range view's value replaces the user value even when it is null, which clears
            // the filter, and alpha_light then greys the subtitle.
            filter.setUserValue(rangeView.getValue());

            if (filter.getUserValue() == null) {
                applyTextColor(R.color.alpha_light);

            } else {
                applyTextColor(R.color.accent);
            }

        }

        updateSubtitle();

        // True only when a user value exists and its text is non-empty, so a value holding an
        // empty string counts as no selection.
        return filter.getUserValue() != null && !TextUtils.isEmpty(filter.getUserValue().getValue());
    }

    private void updateSubtitle() {
        if (filter.getUserValue() != null) {

            String value = "";

            if (filter.getType().equalsIgnoreCase("RANGE")) {

                // if value is null means all (filters_all) 
                if (filter.getUserValue().getValue() != null) {
                    // Range values take the form minTOmax. "1000TO5000" splits into two parts, and
                    // "TO5000" gives an empty first part, so only the max is shown. "1000TO" gives
                    // one part, because split drops trailing empty strings.
                    String[] values = filter.getUserValue().getValue().split("TO");
                    if (values.length == 1) {
                        value = formatValue(values[0]);
                    } else {
                        if (!TextUtils.isEmpty(values[0])) {
                            // Both bounds must parse as numbers here, or parseDouble throws.
                            double min = Double.parseDouble(values[0]);
                            double max = Double.parseDouble(values[1]);

                            // With "5000TO1000" max is below min, so the subtitle is cleared, an
                            // invalid range dialog with id -10001 is shown, the user value is
                            // dropped and the subtitle falls back to the all text.
                            if (max < min) {
                                subtitleView.setText(null);
                                DialogHelper.showCustomDialog((FragmentActivity) getContext(), filter.getDescription(), ResourceProvider.getString(R.string.filter_invalid_range), R.string.ok, 0, 0, -10001);
                                value = ResourceProvider.getString(R.string.filters_all);
                                filter.setUserValue(null);
                            } else {
                                value = String.format("%1$s - %2$s", formatValue(values[0]), formatValue(values[1]));
                            }

                            applyTextColor(R.color.accent);
                        } else {

                            value = formatValue(values[1]);
                        }

                    }
                } else {
                    value = ResourceProvider.getString(R.string.filters_all);
                }

                // Accent is applied to every RANGE outcome, including the fallback after an
                // invalid range.
                applyTextColor(R.color.accent);
                subtitleView.setText(value);

            } else if (filter.getType().equalsIgnoreCase("SELECT")) {
                // Shows the stored value text without the count that the dialog listed.
                value = filter.getUserValue().getValue();
                subtitleView.setText(value);
                applyTextColor(R.color.accent);
            }
        } else {
            // With no user value, a BOOLEAN filter shows its description and every other type
            // shows the all text.
            if (filter.getType().equalsIgnoreCase("BOOLEAN")) {
                subtitleView.setText(filter.getDescription());
            } else
                subtitleView.setText(R.string.filters_all);
        }
    }

    /**
     * Values that are not years go through Double.valueOf, which throws NumberFormatException on
     * text that is not a number; a year such as "2015" is returned unchanged.
     */
    private String formatValue(String s) {
        // hack for displaying Year value without
        // 'delimeter'
        return "year".equalsIgnoreCase(filter.getName()) ? s : DeviceInfo.formatNumber(Double.valueOf(s));
    }

    /**
     * Uses the theme form of getColor from API 23 and the older one-argument form before that.
     */
    private void applyTextColor(int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            subtitleView.setTextColor(ResourceProvider.getResources().getColor(colorId, context.getTheme()));
        } else {
            subtitleView.setTextColor(ResourceProvider.getResources().getColor(colorId));
        }
    }
}
