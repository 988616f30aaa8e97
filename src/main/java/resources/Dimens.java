/*
 * Tooltip width and height dimension ids; resolve them through Resources to get pixel sizes.
 */
package resources;

import com.norravia.olx.R;

/** The chat's dimensions. */
public final class Dimens {
    public static final int tooltip_width = R.dimen.tooltip_width;
    public static final int tooltip_height = R.dimen.tooltip_height;

    private Dimens() {
    }
}
