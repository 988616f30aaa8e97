/*
 * Extends a tracked RecyclerView with an optional empty view, a footer image, pull-to-refresh
 * notifications and paged load-more. An adapter observer is registered in setAdapter and run once
 * there. It swaps the list and the empty view by item count and drives the progress callbacks of
 * OnContentChangeListener. A scroll listener added at construction reads the item count and first
 * visible position from a PaginationHelper, reports whether the list sits at its top, and asks the
 * load-more listener for the next page. One trigger clears canLoadMore until resetLoadMore re-arms
 * it, and release undoes both listeners.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import pagination.PaginationHelper;

@Deprecated
public class RecyclerViewWithEmptyView extends TrackedRecyclerView {
    /**
     * Shown only while the adapter has zero items, hidden otherwise.
     */
    private ImageView footerImage;
    private EmptyView emptyView;
    private PaginationHelper paginationHelper;
    /**
     * Starts false, so no load-more fires until resetLoadMore(true) is called.
     */
    private boolean hasMoreData;
    /**
     * Cleared when a load is triggered, so repeated scroll events cannot request the same page
     * twice.
     */
    private boolean canLoadMore = true;
    private OnPullToRefreshListener pullToRefreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnContentChangeListener contentChangeListener;
    private int pageSize;

    /**
     * Only onChanged is overridden, so range notifications such as notifyItemInserted do not run
     * this code; setAdapter also calls it directly so the views match a new adapter at once.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            if (adapter != null) {
                // The list and empty view are swapped only while the empty view asks to be shown.
                // The flag is then cleared, so later changes leave both alone until
                // setNeedToShow(true).
                if (emptyView != null && emptyView.shouldShow()) {
                    if (adapter.getItemCount() == 0) {
                        applyVisibility(View.VISIBLE);
                        RecyclerViewWithEmptyView.this.setVisibility(View.GONE);
                    } else {
                        applyVisibility(View.GONE);
                        RecyclerViewWithEmptyView.this.setVisibility(View.VISIBLE);
                    }
                    emptyView.setNeedToShow(false);
                } else if (emptyView != null) {
                    // Without a pending show request the empty view is hidden, and unlike
                    // applyVisibility this leaves the progress bar untouched.
                    setEmptyViewVisbility(View.GONE);
                }

                if (footerImage != null) {
                    footerImage.setVisibility(adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
                }

                // When the empty view was just hidden, applyVisibility has already called
                // showProgressBar, so for a non-empty list the bar is hidden again in the same
                // pass.
                if (adapter.getItemCount() != 0 && contentChangeListener != null) {
                    contentChangeListener.hideProgressBar();
                }
            }
        }
    };

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Maps empty-view visibility onto the progress bar in reverse: GONE or INVISIBLE shows the
     * bar, VISIBLE hides it, and other values do nothing.
     */
    private void updateProgressVisibility(int visibility) {
        if (contentChangeListener != null) {
            switch (visibility) {
                case View.GONE:
                case View.INVISIBLE:
                    contentChangeListener.showProgressBar();
                    break;
                case View.VISIBLE:
                    contentChangeListener.hideProgressBar();
                    break;

            }
        }
    }

    private void init(Context context) {
        // The helper needs the layout manager later, which setLayoutManager forwards to it.
        paginationHelper = PaginationHelper.create(this);
        // The same scrollListener instance is removed in release; field initializers run before
        // this constructor body, so it is already built here.
        this.addOnScrollListener(scrollListener);
    }

    /**
     * Requires emptyView to be set; the progress bar is updated before the empty view changes.
     */
    protected void applyVisibility(int visibility) {
        updateProgressVisibility(visibility);
        emptyView.setVisibility(visibility);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnPullToRefreshListener {
        void onPullStarted();

        void onPullReleased();
    }

    public interface OnContentChangeListener {
        void showProgressBar();

        void hideProgressBar();
    }

    public void notifyPullStarted() {
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onPullStarted();
        }

    }

    public void notifyPullReleased() {
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onPullReleased();
        }
    }

    /**
     * Called after a page has arrived to re-arm load-more; passing false stops further triggers.
     */
    public void resetLoadMore(boolean hasMoreData) {
        canLoadMore = true;
        this.hasMoreData = hasMoreData;
    }

    /**
     * The caller supplies the adapter because the observer was registered on whatever adapter
     * setAdapter received.
     */
    public void release(Adapter adapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        this.removeOnScrollListener(scrollListener);
    }

    public interface EmptyView {
        void setNeedToShow(boolean needToShow);

        boolean shouldShow();

        void setVisibility(int visibility);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Runs even for a null adapter, in which case the observer does nothing.
        adapterDataObserver.onChanged();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        paginationHelper.setLayoutManager(layout);
    }

    /**
     * loadMoreListener must be set before scrolling can reach the load-more threshold, because it
     * is called without a null check.
     */
    private void triggerLoadMore() {
        loadMoreListener.onLoadMore();
    }

    /**
     * The count comes from the pagination helper, not from getAdapter().
     */
    public int getItemCount() {
        return paginationHelper.getItemCount();
    }

    public void setNeedToShow(boolean shouldShow) {
        // Requires emptyView; passing true lets the next onChanged swap the list and the empty
        // view.
        emptyView.setNeedToShow(shouldShow);
    }

    public int getCurrentPage() {
        // The first visible position serves as the offset in the load-more check.
        return paginationHelper.findFirstVisibleItemPosition();

    }

    ScrollListener scrollListener = new ScrollListener();

    public void setEmptyView(final EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Changes only the empty view, with no progress-bar callback.
     */
    protected void setEmptyViewVisbility(int visibility) {
        emptyView.setVisibility(visibility);
    }


    public void setFooterImage(ImageView footerImage) {
        this.footerImage = footerImage;
    }

    public void setOnContentChangeListener(OnContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public class ScrollListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The counts are read from the outer instance through getItemCount and getCurrentPage.
            if (recyclerView instanceof RecyclerViewWithEmptyView) {
                RecyclerViewWithEmptyView recyclerViewWithEmptyView = (RecyclerViewWithEmptyView) recyclerView;
                int childCount = recyclerView.getChildCount();
                int itemCount = getItemCount();
                int firstVisibleItem = getCurrentPage();
                // The pull check runs before the load-more check on every scroll event.
                checkPullRefresh(recyclerViewWithEmptyView, childCount, firstVisibleItem);
                checkLoadMore(recyclerViewWithEmptyView, childCount, itemCount, firstVisibleItem);
            }
        }

        private void checkLoadMore(RecyclerViewWithEmptyView recyclerView, int childCount, int itemCount, int currentPage) {
            if (canLoadMore) {
                if (hasMoreData) {
                    if (isLoadMoreNeeded(childCount, itemCount, currentPage)) {
                        // Cleared before the callback, so a scroll event raised during onLoadMore
                        // cannot trigger again.
                        canLoadMore = false;
                        recyclerView.triggerLoadMore();
                    }
                }
            }
        }

        private void checkPullRefresh(RecyclerViewWithEmptyView recyclerView, int childCount, int firstVisibleItem) {
            // Reports a pull start whenever the list is away from its top, meaning the first
            // visible position is above 0 or the first child's top sits above the top padding. For
            // example, with position 0, child top 8 and padding 8, 8 < 8 fails and pull released
            // is reported; an empty list also reports released.
            if (childCount > 0 && (firstVisibleItem > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop())) {
                recyclerView.notifyPullStarted();
            } else {
                recyclerView.notifyPullReleased();
            }
        }

        // Loads more once the visible items come within three of the end of the list.
        private boolean isLoadMoreNeeded(int visibleItemCount, int totalItemCount, int currentPage) {
            // Example: 5 visible children, first visible 12 and 20 items gives 5 + 12 + 3 = 20 >=
            // 20, so load; a negative first position never loads.
            return visibleItemCount + currentPage + 3 >= totalItemCount && currentPage >= 0;
        }
    }

}
