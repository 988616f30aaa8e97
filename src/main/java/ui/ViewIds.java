package ui;

import com.norravia.olx.R;

/** The views the home finds by id, under the names it uses. */
public final class ViewIds {

    public static final int container = R.id.container;
    public static final int navigationNav = R.id.navigation_nav;
    public static final int sellButton = R.id.sell_button;
    public static final int anchorView = R.id.anchor_view;

    private ViewIds() {
    }
}
