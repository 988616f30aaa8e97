package util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Images for the chat's views. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Shows the drawable in the view, tinted with the colour. */
    public static void setTintedDrawable(ImageView view, int drawableRes, int colorRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(view.getContext(), drawableRes)).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(view.getContext(), colorRes));
        view.setImageDrawable(drawable);
    }
}
