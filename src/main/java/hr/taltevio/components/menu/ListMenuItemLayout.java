/*
 * Inflates the list menu item layout into this vertical LinearLayout and keeps its root, icon,
 * title and caption views. A click listener set on it goes to those four views rather than to the
 * outer layout, so taps on any part of the item reach the same listener.
 */
package hr.taltevio.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.taltevio.data.LayoutIds;
import hr.taltevio.data.ViewIds;

public class ListMenuItemLayout extends LinearLayout {

    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView captionView;

    public ListMenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout.

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, then added with MATCH_PARENT on both sides so the inflated
        // view fills this layout.
        View view = inflater.inflate(LayoutIds.listMenuItem, null);
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        this.rootView = view.findViewById(ViewIds.itemRoot);

        this.rootView.setClickable(true);

        // Get views
        this.titleView = (TextView)view.findViewById(ViewIds.title);
        this.captionView = (TextView)view.findViewById(ViewIds.caption);
        this.iconView = (ImageView)view.findViewById(ViewIds.icon);

        // Setup properties
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Does not call super, so this layout itself keeps no listener; only the four inner views get
     * it, and each must have been found in the inflated layout.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.iconView.setOnClickListener(listener);
        this.titleView.setOnClickListener(listener);
        this.captionView.setOnClickListener(listener);
        this.rootView.setOnClickListener(listener);
    }

}
