/*
 * Adds load-more paging to BaseListAdapter: as getView serves rows near the end, it asks a
 * listener for the next page once. A data-set observer registered in the constructor re-arms the
 * request whenever notifyDataSetChanged or notifyDataSetInvalidated fires, so each data change
 * allows one more request.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class PaginatedListAdapter<T> extends BaseListAdapter<T> {

    private final int pageSize;
    private OnLoadMoreListener loadMoreListener;
    private boolean paginationEnabled;
    private boolean canLoadMore = true;

    public interface OnLoadMoreListener {
        public void loadMore();
    }

    public PaginatedListAdapter(Context context,  List<T> items, int pageSize) {
        super(context, items);
        this.pageSize = pageSize;
        registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                canLoadMore = true;
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                canLoadMore = true;
            }
        });
    }

    /**
     * Paging stays off until this is called with true.
     */
    public void setPaginationEnabled(boolean enabled) {
        this.paginationEnabled = enabled;
    }

    /**
     * Overloads the base click-listener setter by parameter type and sets the load-more listener.
     */
    public void setOnItemClickListener(OnLoadMoreListener clickListener) {
        this.loadMoreListener = clickListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // Ask for the next page once the list is within half a page of its end
        if (paginationEnabled && items != null && items.size() >= pageSize && pageSize / 2 + position > items.size() &&
                loadMoreListener != null && canLoadMore) {
            // Cleared before calling out, so rows drawn before the data changes do not fire
            // loadMore again.
            this.canLoadMore = false;
            loadMoreListener.loadMore();
        }
        return super.getView(position, view, group);
    }
}
