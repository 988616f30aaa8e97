/*
 * Static table of view ids from the app's R, for finding views in the framework's layouts; the
 * private constructor keeps the class from being built.
 */
package hr.taltevio.data;

import com.norravia.olx.R;

/**
 * The ids the framework's layouts give their views.
 */
public final class ViewIds {

    public static final int container = R.id.container;
    public static final int title = R.id.title;
    public static final int caption = R.id.caption;
    public static final int icon = R.id.icon;
    public static final int itemRoot = R.id.itemRoot;
    public static final int message = R.id.message;

    private ViewIds() {
    }
}
