/*
 * Vertical menu layout for a paged grid, holding a SwipeView and a PageControl built from the same
 * context, with a default of three rows and three columns. Click handling is passed down to the
 * MenuPage views nested inside the swipe view.
 */
package hr.taltevio.components.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taltevio.swipeview.PageControl;
import com.taltevio.swipeview.SwipeView;

public class GridMenuLayout extends MenuLayout {

    private PageControl pageControl;
    private SwipeView swipeView;

    protected int rowCount;
    protected int columnCount;

    public GridMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Three by three is the starting size; these fields are protected so subclasses can change
        // them.
        this.rowCount = 3;
        this.columnCount = 3;

        // Set orientation and padding.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(0, 0, 0, 0);

        // Initiate SwipeView.
        this.swipeView = new SwipeView(this.getContext());

        // Initiate PageControl.
        this.pageControl = new PageControl(this.getContext());
    }


    /**
     * Walks the swipe view's first child, then its LinearLayout children, their LinearLayout
     * children, and finally the MenuPage views inside, giving each the listener. The swipe view
     * must already hold a first child with this nesting, or the lookup or the casts fail.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        LinearLayout page = (LinearLayout)this.swipeView.getChildAt(0);
        for(int p = 0; p < page.getChildCount(); p++) {
            LinearLayout row = (LinearLayout)page.getChildAt(p);

            for(int r = 0; r < row.getChildCount(); r++) {
                LinearLayout cell = (LinearLayout)row.getChildAt(r);

                for(int c = 0; c < cell.getChildCount(); c++) {
                    MenuPage view = (MenuPage)cell.getChildAt(c);
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
