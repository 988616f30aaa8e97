/*
 * Colour resource ids from R, held as static ints; the private constructor keeps the class from
 * being instantiated.
 */
package resources;

import com.norravia.olx.R;

/** Colour resources under the names the later screens use. */
public final class Colors {
    /**
     * navigationIconTint and iconTint both point at toolbar_text, so changing that colour changes
     * both tints.
     */
    public static final int navigationIconTint = R.color.toolbar_text;
    public static final int iconTint = R.color.toolbar_text;
    public static final int toolbar_navigation_icon = R.color.toolbar_navigation_icon;
    public static final int tooltip_background = R.color.tooltip_background;
    public static final int search_text = R.color.search_text;
    public static final int search_hint = R.color.search_hint;

    private Colors() {
    }
}
