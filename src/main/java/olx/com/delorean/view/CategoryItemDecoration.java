/*
 * Pads every tile by half of module_medium on all four sides, so two neighbouring tiles sit a full
 * module_medium apart.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;

/** Space around each tile of the categories grid. */
public class CategoryItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CategoryItemDecoration(Context context) {
        // Integer halving: a 17px dimension gives 8px on each side.
        space = context.getResources().getDimensionPixelSize(R.dimen.module_medium) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
