package resources;

import com.norravia.olx.R;

/** The chat's colours. */
public final class Colors {
    public static final int toolbar_navigation_icon = R.color.toolbar_navigation_icon;
    public static final int tooltip_background = R.color.tooltip_background;

    private Colors() {
    }
}
