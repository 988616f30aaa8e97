/*
 * One section of the list menu: inflates the section layout, keeps its title view and item
 * container, and tracks its ListMenuItemLayout rows in a public list that callers fill.
 */
package hr.taltevio.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.taltevio.data.LayoutIds;
import hr.taltevio.data.ViewIds;

import java.util.ArrayList;

public class ListMenuSectionLayout extends LinearLayout {

    private TextView titleView;
    private LinearLayout itemContainer;

    /**
     * Public and filled from outside; only items present here when setOnClickListener runs get the
     * listener.
     */
    public ArrayList<ListMenuItemLayout> itemLayouts;

    public ListMenuSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.listMenuSection, null);
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Get views
        this.titleView = (TextView)view.findViewById(ViewIds.title);
        this.itemContainer = (LinearLayout)view.findViewById(ViewIds.container);

        // Starts empty, so setOnClickListener does nothing until callers add items.
        this.itemLayouts = new ArrayList<ListMenuItemLayout>();

        // Setup properties
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Does not call super, so the section itself keeps no listener; each tracked item passes it on
     * to its own inner views.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        for (ListMenuItemLayout itemLayout : this.itemLayouts) {
            itemLayout.setOnClickListener(l);
        }
    }
}
