/*
 * Draws a divider drawable under each visible RecyclerView child, across the list's width inside
 * its left and right padding, above the item content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.norravia.olx.R;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable dividerDrawable;

    public RecyclerDividerDecoration(Context context) {
        dividerDrawable = DisplayUtils.getDrawable(R.drawable.simple_line_divider);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider starts just below the child's bottom margin and is as tall as the
            // drawable; for a child bottom of 200, a margin of 8 and a height of 2, it spans 208
            // to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerDrawable.getIntrinsicHeight();

            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }
}
