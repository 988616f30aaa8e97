package util;

import android.widget.ImageView;

import utils.DrawableUtils;

/** Images for the chat's views. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Shows the drawable in the view, tinted with the colour. */
    public static void setTintedDrawable(ImageView view, int drawableRes, int colorRes) {
        DrawableUtils.setImageTint(view, drawableRes, colorRes);
    }
}
