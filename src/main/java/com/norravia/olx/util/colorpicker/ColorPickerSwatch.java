/*
 * Shows one colour as an oval background, with a black ring when checked, and hands that colour to
 * its listener on each click.
 */
package com.norravia.olx.util.colorpicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * One round colour of the colour picker; a click reports its colour.
 */
public class ColorPickerSwatch extends View implements View.OnClickListener {

    /**
     * Receives the colour int of the swatch that was clicked.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final OnColorSelectedListener listener;

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        if (checked) {
            // The ring is 3 dp wide, rounded to whole pixels: at density 2.75 that is 8.25, so 8
            // px.
            circle.setStroke(Math.round(3 * context.getResources().getDisplayMetrics().density), 0xFF000000);
        }
        setBackground(circle);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener a click does nothing.
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}
