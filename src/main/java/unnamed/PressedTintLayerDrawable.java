/*
 * Stacks drawables and tints them all with one color, switching to a darker shade while pressed or
 * focused. Because isStateful returns true, state changes reach onStateChange. That method
 * reapplies the color filter in SRC_ATOP mode before the usual layer handling.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class PressedTintLayerDrawable extends LayerDrawable {

    private int tintColor;

    public PressedTintLayerDrawable(Drawable[] layers, int tintColor) {
        super(layers);
        this.tintColor = tintColor;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean focused = false;
        // Either pressed or focused selects the darker shade.
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                focused = true;
                break;
            }
        }

        if (focused) {
            int darker = darken(tintColor);
            super.setColorFilter(darker, PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The value is scaled by 0.7, e.g. 1.0 becomes 0.7; hue, saturation and alpha are kept.
        hsv[2] *= 0.7f; // value component
        color = Color.HSVToColor(Color.alpha(color), hsv);
        return color;
    }
}
