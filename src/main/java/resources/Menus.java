/*
 * Holds the search location menu resource id; not instantiable.
 */
package resources;

import com.norravia.olx.R;

/** The chat's menus. */
public final class Menus {
    public static final int search_location = R.menu.search_location;

    private Menus() {
    }
}
