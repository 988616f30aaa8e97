/*
 * Loads drawable resources through AppCompat and tints them with a colour resource, for image
 * views and for a text view's four compound slots. The tinting helpers all end in
 * getTintedDrawable, and the others forward to it under other names.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Drawables of the later screens, tinted with one of the app's colours. */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        // mutate() gives this drawable its own state, so the tint does not change other places
        // showing the same resource; wrapping lets DrawableCompat tint it on every API level.
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /** Shows the drawable in the image view, tinted with the colour. */
    public static void setImageTint(ImageView view, int drawableRes, int colorRes) {
        view.setImageDrawable(getTintedDrawable(view.getContext(), drawableRes, colorRes));
    }

    /**
     * Same as setImageTint under another name.
     */
    public static void tintIcon(ImageView view, int drawableRes, int colorRes) {
        setImageTint(view, drawableRes, colorRes);
    }

    public static void setIconDrawable(ImageView view, int drawableRes) {
        // Loads the drawable untinted.
        view.setImageDrawable(AppCompatResources.getDrawable(view.getContext(), drawableRes));
    }

    /** Sets the text view's compound drawables (0: none), each tinted with the colour. */
    public static void setTintedCompoundDrawables(TextView view, int colorRes, int left, int top, int right, int bottom) {
        Context context = view.getContext();
        // The four slots are tinted one by one with the same colour, and each drawable keeps its
        // intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(tinted(context, left, colorRes), tinted(context, top, colorRes),
                tinted(context, right, colorRes), tinted(context, bottom, colorRes));
    }

    /**
     * Forwards unchanged to setTintedCompoundDrawables.
     */
    public static void setTintedDrawables(TextView view, int colorRes, int left, int top, int right, int bottom) {
        setTintedCompoundDrawables(view, colorRes, left, top, right, bottom);
    }

    private static Drawable tinted(Context context, int drawableRes, int colorRes) {
        // Resource 0 gives null, which leaves that compound slot empty.
        return drawableRes == 0 ? null : getTintedDrawable(context, drawableRes, colorRes);
    }
}
