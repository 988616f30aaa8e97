/*
 * Reports a list's size and its first visible row by reading the layout manager that the
 * RecyclerView had when create ran, or one set later.
 */
package pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Where a list stands: how many rows it holds and the first one shown (a linear layout's). */
public class PaginationHelper {

    private RecyclerView.LayoutManager layoutManager;

    public static PaginationHelper create(RecyclerView recyclerView) {
        PaginationHelper helper = new PaginationHelper();
        helper.layoutManager = recyclerView.getLayoutManager();
        return helper;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int getItemCount() {
        // With no layout manager, the list counts as empty.
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        // Grid layouts extend LinearLayoutManager, so they are answered too; any other manager
        // gives NO_POSITION (-1).
        return layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }
}
