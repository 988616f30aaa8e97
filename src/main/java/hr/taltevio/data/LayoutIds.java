/*
 * Static table of layout resource ids. Every entry except collectionItem comes from the app's R,
 * and the private constructor keeps the class from being built.
 */
package hr.taltevio.data;

import com.norravia.olx.R;

/**
 * The framework's layouts, in the app's resources.
 */
public final class LayoutIds {

    public static final int loading = R.layout.loading_layout;
    public static final int empty_layout = R.layout.empty_layout;
    public static final int listMenu = R.layout.list_menu;
    public static final int listMenuItem = R.layout.list_menu_item;
    public static final int listMenuSection = R.layout.list_menu_section;
    public static final int tabMenu = R.layout.tab_menu;
    public static final int activityPresenter = R.layout.activity_presenter;
    public static final int activityPresenterCollection = R.layout.activity_presenter_collection;
    /**
     * The platform's one-line list row, whose TextView has the id android.R.id.text1.
     */
    public static final int collectionItem = android.R.layout.simple_list_item_1;

    private LayoutIds() {
    }
}
