package olx.com.delorean.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid of the given number of columns (half a gap at each side of a cell). */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int columns;

    public GridSpacingItemDecoration(int spacing, int columns) {
        this.spacing = spacing;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % columns;
        outRect.left = column == 0 ? 0 : spacing / 2;
        outRect.right = column == columns - 1 ? 0 : spacing / 2;
        outRect.bottom = spacing;
    }
}
