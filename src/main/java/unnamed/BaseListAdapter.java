/*
 * Adapts a list of items to an AbsListView row by row and also serves as that view's scroll
 * listener. getView calls the subclass's createView only when no recycled row is given, runs
 * initView once on a fresh row, then calls bindView on every call; bindView defaults to
 * updateView. Scroll callbacks record the first visible position and a scrolling flag. When
 * scrolling settles, every on-screen row gets updateView again, so subclasses can keep binds light
 * during a scroll.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

    public interface OnItemClickListener<T> {
        public void onClick(View view, T data);
    }

    private final Context context;
    protected List<T> items;

    private OnItemClickListener<T> clickListener;
    private AbsListView.OnScrollListener scrollListener;

    private boolean scrolling;
    private int firstVisibleItem = 0;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final T getItem(int position) {
        // Positions at or past the end, and any position while items is null, yield null; negative
        // positions are not checked.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        T item = getItem(position);
        // A recycled row skips createView and initView and only gets bindView; a row whose item is
        // null is returned unbound.
        if (view == null) {
            view = createView(context, group, position);
            if (item != null) {
                initView(view, item, position);
            }
        }
        if (item != null) {
            bindView(view, item, position);
        }
        return view;
    }

    protected abstract View createView(Context context, ViewGroup group, int position);
    /**
     * Full bind of a row; adapters that only refresh rows get their refresh here too.
     */
    protected void bindView(View view, T item, int position) {
        updateView(view, item, position);
    }

    /**
     * Refresh of a row once scrolling settles; item may be null past the end of the list.
     */
    protected void updateView(View view, T item, int position) {
    }

    /**
     * Runs once for a newly created row, before its first bind.
     */
    protected void initView(View view, T item, int position) {
    }

    public void onClick(View view, T item) {
        if (clickListener != null) {
            clickListener.onClick(view, item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount, int totalItemCount) {
        // Kept so the settle refresh in onScrollStateChanged can map child index 0 to this adapter
        // position.
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(absListView, firstVisibleItem, visibleCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // The branch is chosen by the previous state. After a fling, only another fling counts as
        // scrolling, so fling then touch-scroll clears the flag and triggers a refresh. From any
        // other state, anything but idle counts, so idle then touch-scroll sets the flag.
        switch(this.scrollState) {
            case SCROLL_STATE_FLING:
                this.scrolling = scrollState == SCROLL_STATE_FLING;
                break;
            default:
                this.scrolling = scrollState != SCROLL_STATE_IDLE;
        }
        this.scrollState = scrollState;
        // Once scrolling has settled, refresh the rows currently on screen
        if (!scrolling) {
            // Child i shows position firstVisibleItem + i; for example, first 5 with 3 children
            // refreshes 5, 6 and 7, and getItem yields null past the end.
            for (int i = 0, position = firstVisibleItem; i < view.getChildCount(); i++, position++) {
                updateView(view.getChildAt(i), getItem(position), position);
            }
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
