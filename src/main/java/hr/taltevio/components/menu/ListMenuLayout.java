/*
 * List-style menu that inflates its own layout, keeps the section container from it, and tracks
 * ListMenuSectionLayout children in a list. A click listener set here goes to each tracked
 * section, which in turn passes it to its items.
 */
package hr.taltevio.components.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hr.taltevio.data.LayoutIds;
import hr.taltevio.data.ViewIds;

import java.util.ArrayList;

public class ListMenuLayout extends MenuLayout {

    private Activity activity;
    private LinearLayout sectionContainer;
    private ArrayList<ListMenuSectionLayout> sectionLayouts;

    public ListMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be an Activity; any other Context fails this cast during construction.
        this.activity = (Activity)context;

        this.setOrientation(LinearLayout.VERTICAL);

        this.sectionLayouts = new ArrayList<ListMenuSectionLayout>();

        // Inflate layout.
        this.setLayoutId(LayoutIds.listMenu);
        // The layout id is stored first and read back for the inflate, so the id inflated is the
        // one recorded in MenuLayout.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(this.getLayoutId(), null);
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Get views
        this.sectionContainer = (LinearLayout)view.findViewById(ViewIds.container);
    }

    /**
     * Reaches only sections already in sectionLayouts; the list starts empty, so sections added
     * later need the listener set again.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        for (ListMenuSectionLayout sectionLayout : this.sectionLayouts) {
            sectionLayout.setOnClickListener(listener);
        }
    }
}
