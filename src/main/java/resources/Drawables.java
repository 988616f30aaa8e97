/*
 * Drawable ids for the search plate and its icon; the private constructor prevents instances.
 */
package resources;

import com.norravia.olx.R;

/** The chat's drawables. */
public final class Drawables {
    public static final int search_plate_background = R.drawable.search_plate_background;
    public static final int search_icon = R.drawable.search_icon;

    private Drawables() {
    }
}
