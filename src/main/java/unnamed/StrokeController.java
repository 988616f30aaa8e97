/*
 * Keeps a gradient drawable's stroke width and colour in fields so either can change alone. Both
 * start at 0 until set.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

public class StrokeController {

    private GradientDrawable drawable;
    private int strokeWidth;
    private int strokeColor;

    public StrokeController(final GradientDrawable drawable) {
        this.drawable = drawable;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * setStroke takes width and colour together, so each setter re-sends the stored value of the
     * other.
     */
    public void setStrokeWidth(final int strokeWidth) {
        this.strokeWidth = strokeWidth;
        drawable.setStroke(strokeWidth, getStrokeColor());
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(final int strokeColor) {
        this.strokeColor = strokeColor;
        drawable.setStroke(getStrokeWidth(), strokeColor);
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }
}
