/*
 * View ids for the tooltip's anchor, text and close button and for the search menu item and plate;
 * the class cannot be instantiated.
 */
package resources;

import com.norravia.olx.R;

/** The chat's view ids. */
public final class Ids {
    public static final int tooltip_anchor = R.id.tooltip_anchor;
    public static final int tooltip_text = R.id.tooltip_text;
    public static final int tooltip_close = R.id.tooltip_close;
    public static final int menu_search = R.id.menu_search;
    public static final int search_plate = R.id.search_plate;

    private Ids() {
    }
}
