/*
 * Shows a numeric range filter as a two-thumb seek bar plus two text fields, keeping both in step
 * with the field's stored Range. Thumb positions are fractions from 0 to 1 of the metadata's
 * min-to-max span. toRawValue turns positions into raw values, and updateSeekBar and toPosition
 * convert the other way. Dragging updates only the labels, while releasing a thumb or committing
 * typed text stores a new Range and notifies the listener. populate must run before any callback,
 * because it sets the metadata, field and step scale they all read.
 */
package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syletia.panamera.app.buyers.filter.views.RangeSeekBar;
import com.syletia.panamera.domain.buyers.filter.entity.Range;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SliderFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SliderMetadata;

import di.AppComponent;

import olx.com.delorean.domain.utils.CurrencyUtils;

public class SliderHolder extends BaseViewHolder
        implements RangeSeekBar.RangeChangeListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.seekbar)
    RangeSeekBar seekBar;
    @BindView(R.id.view_indicators)
    View viewIndicators;

    @BindView(R.id.min_label)
    EditText minLabel;
    @BindView(R.id.max_label)
    EditText maxLabel;

    /**
     * Set in populate; toRawValue multiplies positions by it to get a count of steps.
     */
    private double stepScale;
    private SliderMetadata metadata;
    private final OpenInputHolder.Scheduler scheduler;
    private SliderFilterField filterField;

    public SliderHolder(View itemView, OpenInputHolder.Scheduler scheduler) {
        super(itemView);
        this.scheduler = scheduler;
        ButterKnife.bind(this, itemView);
        minLabel.setOnFocusChangeListener(this);
        maxLabel.setOnFocusChangeListener(this);
        minLabel.setOnEditorActionListener(this);
        maxLabel.setOnEditorActionListener(this);
    }

    /**
     * Records usage with the flag false, where a seek bar release passes true. Non-digit
     * characters are stripped before parsing, so a formatted label such as "1,500 +" reads as
     * 1500. Empty text becomes null, which keeps the stored bound. The positions feed applyRange
     * and the raw values feed updateSeekBar.
     */
    private void applyTypedRange(String minValue, String maxValue) {
        AppComponent.Companion.fieldUsageTracker().addFieldUsage(filterField.getId(), false);
        Double min = minValue.isEmpty() ? null : toPosition(minValue);
        Double max = maxValue.isEmpty() ? null : toPosition(maxValue);

        Double minL = minValue.isEmpty() ? null : Double.valueOf(minValue.replaceAll("\\D+", ""));
        Double maxL = maxValue.isEmpty() ? null : Double.valueOf(maxValue.replaceAll("\\D+", ""));

        updateSeekBar(minL, maxL);
        applyRange(min, max, false);
    }

    /**
     * With toExact the position snaps to a whole step first; otherwise the unsnapped value is
     * rounded. With min 0, max 1000 and stepAmount 100 (stepScale 10), position 0.37 gives
     * round(3.7)=4 steps, so 400 exact, or round(370)=370 otherwise.
     */
    private long toRawValue(final Double pos, boolean toExact) {
        if (toExact) {
            return (long) Math.round(pos * stepScale) * metadata.stepAmount + metadata.min;
        }
        return Math.round(pos * stepScale * metadata.stepAmount + metadata.min);
    }

    /**
     * A null value leaves that label unchanged. Price values are formatted with currency, and the
     * max label gains " +" only when finish is set and the value equals the metadata max.
     */
    private void showValues(Long minV, Long maxV, boolean finish) {
        if (minV != null) {
            if (isPriceField()) {
                minLabel.setText(CurrencyUtils.getFormattedValueWithCurrency(String.valueOf(minV)));
            } else {
                minLabel.setText(String.valueOf(minV));
            }
        }
        if (maxV != null) {
            if (isPriceField()) {
                String postfix = finish && maxV == filterField.getSliderMetadata().max ? " +" : "";
                maxLabel.setText(String.format("%s%s", CurrencyUtils.getFormattedValueWithCurrency(String.valueOf(maxV)), postfix));
            } else {
                maxLabel.setText(String.valueOf(maxV));
            }
        }
    }

    /**
     * Takes raw values and sets fractional thumb positions. Values at or below min pin to 0, and
     * values at or above max pin to 1. With min 0 and max 1000, a value of 250 gives 0.25. A null
     * value leaves that thumb unchanged.
     */
    private void updateSeekBar(Double minV, Double maxV) {
        if (minV != null) {
            if (minV > metadata.min) {
                seekBar.setMinValue((minV - metadata.min) / (metadata.max - metadata.min));
            } else {
                seekBar.setMinValue(0D);
            }
        }

        if (maxV != null) {
            if (maxV < metadata.max) {
                seekBar.setMaxValue((maxV - metadata.min) / (metadata.max - metadata.min));
            } else {
                seekBar.setMaxValue(1D);
            }
        }
    }

    private void applyRange(Double minV, Double maxV, boolean finish) {
        // A null position keeps the stored bound. On a finished change, the min thumb at 0 or the
        // max thumb at 1 stores null for that side; other positions convert through toRawValue,
        // snapped to steps only when finish is set. The labels are then refreshed, the Range is
        // saved with string bounds, and the listener is notified.
        Long minRecord = minV == null ? filterField.getData().getMinValue()
                : minV == 0 && finish ? null : toRawValue(minV, finish);
        Long maxRecord = maxV == null ? filterField.getData().getMaxValue()
                : maxV == 1 && finish ? null : toRawValue(maxV, finish);
        showValues(minRecord, maxRecord, finish);
        filterField.setData(new Range(minRecord == null ? null : String.valueOf(minRecord), maxRecord == null ? null : String.valueOf(maxRecord), filterField.getId()));
        filterField.onSelected(listener);
    }

    @Override
    public void onRangeChanged(final Double minV, final Double maxV, boolean finish) {
        // While dragging, only the labels change, and nothing is stored until onRangeReleased. The
        // max value is shown with finish true so that it can carry the " +" suffix at the top of
        // the range.
        if (minV != null) {
            showValues(toRawValue(minV, finish), null, false);
        }
        if (maxV != null) {
            showValues(null, toRawValue(maxV, finish), true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus commits both typed texts. Gaining focus clears the focused field and posts
        // a commit of both fields to run after this callback; because that field is empty, its
        // stored bound is kept.
        if (!hasFocus) {
            String minValue = minLabel.getText().toString();
            String maxValue = maxLabel.getText().toString();
            applyTypedRange(minValue, maxValue);
        } else {
            ((EditText) v).setText("");
            scheduler.post(() -> applyInputs());
        }
    }

    @Override
    public void onRangeReleased(Double minV, Double maxV) {
        // Records usage with the flag true, then stores the released positions snapped to whole
        // steps.
        AppComponent.Companion.fieldUsageTracker().addFieldUsage(filterField.getId(), true);
        applyRange(minV, maxV, true);
    }

    @Override
    public void populate(SliderFilterField field) {
        title.setText(field.getTitle());
        metadata = field.getSliderMetadata();
        filterField = field;
        // number of whole steps between min and max
        stepScale = (metadata.max - metadata.min) / metadata.stepAmount;
        seekBar.setOnRangeSeekBarChangeListener(this);
        Range record = field.getData();

        // Null stored bounds fall back to the metadata min and max, so an unset range shows the
        // full span with both thumbs at the ends.
        updateSeekBar(
                record.getMinValue() == null ? (double) metadata.min : record.getMinValue().doubleValue(),
                record.getMaxValue() == null ? (double) metadata.max : record.getMaxValue().doubleValue());

        showValues(
                record.getMinValue() == null ? metadata.min : record.getMinValue(),
                record.getMaxValue() == null ? metadata.max : record.getMaxValue(), true);
    }

    private boolean isPriceField() {
        // Decided by the stored Range's field id, so price formatting depends on populate having
        // set filterField.
        return "price".equals(filterField.getData().getFieldId());
    }

    private void applyInputs() {
        String minValue = minLabel.getText().toString();
        String maxValue = maxLabel.getText().toString();
        applyTypedRange(minValue, maxValue);
    }

    private Double toPosition(String valueWithPadding) {
        valueWithPadding = valueWithPadding.replaceAll("\\D+", "");
        double minInput = Double.valueOf(valueWithPadding);
        return (minInput - metadata.min) / (metadata.max - metadata.min);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on either field commits both texts; returning false leaves the action to the
        // system's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String minValue = minLabel.getText().toString();
            String maxValue = maxLabel.getText().toString();
            applyTypedRange(minValue, maxValue);
        }
        return false;
    }
}
