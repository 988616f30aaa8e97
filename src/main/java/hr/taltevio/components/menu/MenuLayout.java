/*
 * Base for the menu layouts: a LinearLayout that records the id of the layout resource a subclass
 * inflates; the id stays 0 until setLayoutId is called.
 */
package hr.taltevio.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class MenuLayout extends LinearLayout {
    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int layoutId;

    public final void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public final int getLayoutId() {
        return layoutId;
    }
}
