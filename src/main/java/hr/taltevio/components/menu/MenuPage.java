package hr.taltevio.components.menu;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One cell of a grid menu page.
 */
public class MenuPage extends LinearLayout {

    public MenuPage(Context context) {
        super(context);
    }
}
