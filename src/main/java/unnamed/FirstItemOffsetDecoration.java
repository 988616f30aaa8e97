/*
 * Item decoration that sets only the left inset of each item: firstOffset for the item at adapter
 * position 0 and offset for every other item. For example, (8, 16) gives the first item 16px and
 * the rest 8px.
 */
package unnamed;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class FirstItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;
    private final int firstOffset;

    public FirstItemOffsetDecoration(final int offset, final int firstOffset) {
        this.offset = offset;
        this.firstOffset = firstOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstOffset;
        } else {
            outRect.left = offset;
        }
    }
}
