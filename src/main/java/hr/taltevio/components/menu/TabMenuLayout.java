/*
 * Tab-style menu that records its layout id and inflates that layout to fill itself.
 */
package hr.taltevio.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hr.taltevio.data.LayoutIds;

public class TabMenuLayout extends MenuLayout {
    public TabMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before inflating, since the inflate call reads the id back through getLayoutId.
        this.setLayoutId(LayoutIds.tabMenu);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(this.getLayoutId(), null);
        // Added with MATCH_PARENT width and height, so the inflated view fills this layout.
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
