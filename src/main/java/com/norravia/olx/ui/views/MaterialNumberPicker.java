/*
 * A NumberPicker that sets its own defaults (range 1 to 10, value 1, white background, black text
 * at size 20, transparent divider, no wrapping, no focus), which XML attributes may then override.
 * It reaches into private NumberPicker fields by reflection to clear the inner text field's input
 * filters, replace the selection divider and restyle the wheel paint. If a field is missing, the
 * error is only printed and that step has no effect. Text color and size are kept in fields so
 * that either setter can reapply both together.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import unnamed.StyleableAttrs;

public class MaterialNumberPicker extends NumberPicker {

    @SuppressWarnings("WeakerAccess")
    public static class Builder {
    }

    private Builder builder;
    private int textColor;
    private int separatorColor;
    private float textSize;
    private boolean focusable;

    public MaterialNumberPicker(Context context) {
        super(context);
        initDefaults();
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        // getIndexCount and getIndex visit only the attributes actually set, so any attribute left
        // out keeps its value from initDefaults. The numbers 0 to 8 are positions in the styleable
        // array.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RemoteImageStyleables.MaterialNumberPicker);
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            if (attr == 0) {

                // Indices are visited in ascending order, so min and max are in place before
                // setValue at index 2, which NumberPicker keeps within that range.
                setMinValue(a.getInt(attr, 1));

            } else if (attr == 1) {

                setMaxValue(a.getInt(attr, 10));

            } else if (attr == 2) {

                setValue(a.getInt(attr, 1));

            } else if (attr == 3) {

                setTextSize(a.getDimension(attr, 20));

            } else if (attr == 4) {

                setTextColor(a.getColor(attr, Color.BLACK));

            } else if (attr == 5) {

                setSeparatorColor(a.getColor(attr, 0));

            } else if (attr == 6) {

                setBackgroundColor(a.getColor(attr, Color.WHITE));

            } else if (attr == 7) {

                setFocusability(a.getBoolean(attr, false));

            } else if (attr == 8) {

                setWrapSelectorWheel(a.getBoolean(attr, false));

            }
        }
        a.recycle();
    }

    public final Builder getBuilder() {
        return builder;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    private void initDefaults() {
        setMinValue(1);
        setMaxValue(10);
        setValue(1);
        setBackgroundColor(Color.WHITE);
        // Color 0 is fully transparent in ARGB, so the divider is invisible by default.
        setSeparatorColor(0);
        setTextColor(Color.BLACK);
        // The size is used as raw pixels for the wheel paint, and is converted for the inner
        // EditText in updateEditTextPaint.
        setTextSize(20);
        setWrapSelectorWheel(false);
        setFocusability(false);
        // remove the input filters of the picker's inner text field
        try {
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(this);
            // An empty InputFilter array removes every filter of the inner EditText, including any
            // that NumberPicker installed.
            inputText.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException
            | IllegalAccessException
            | IllegalArgumentException e) {
            // Failures are only printed, so construction carries on with the filters left in
            // place.
            e.printStackTrace();
        }
    }

    // replaces the picker's private divider drawable with a plain color
    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
        // Scanning by name instead of calling getDeclaredField means a missing field just ends the
        // loop with no effect. The color is stored first, so getSeparatorColor reflects it either
        // way.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(this, new ColorDrawable(separatorColor));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateEditTextPaint();
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateEditTextPaint();
    }

    private void updateEditTextPaint() {
        int count = getChildCount();
        // Styles the first EditText child and returns. If reflection fails for one child the loop
        // moves on, and with no EditText child nothing changes.
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    Paint wheelPaint = (Paint) selectorWheelPaintField.get(this);
                    wheelPaint.setColor(textColor);
                    wheelPaint.setTextSize(textSize);
                    ((EditText) child).setTextColor(textColor);
                    ((EditText) child).setTextSize(toScaledSize(getContext(),
                            textSize));
                    // Redraws the wheel, whose numbers are painted with the changed paint.
                    invalidate();
                    return;
                } catch (NoSuchFieldException
                    | IllegalAccessException
                    | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setFocusability(boolean focusability) {
        focusable = focusability;
        // Blocking descendants keeps the inner EditText from taking focus.
        setDescendantFocusability(focusability
                ? FOCUS_AFTER_DESCENDANTS
                : FOCUS_BLOCK_DESCENDANTS
        );
    }

    private float toScaledSize(Context context, float size) {
        return size / context.getResources().getDisplayMetrics().scaledDensity;
    }

}
