/*
 * Hides a header, sub-header and footer while a staggered-grid list scrolls down and brings them
 * back on upward scrolling. Scroll deltas within a dimension-resource threshold are ignored. A
 * one-second timer, restarted on every downward hide, slides the footer back after scrolling
 * pauses. The flags expanded and canAnimate record whether headers are shown and whether the
 * footer is free to hide. The swipe-refresh layout is enabled only while the list's first child
 * sits at the top.
 */
package unnamed;

import android.os.CountDownTimer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.norravia.olx.R;

public class ScrollAnimationListener extends RecyclerView.OnScrollListener {

    private CountDownTimer hideTimer;
    /**
     * True while the headers are shown; hideHeaders clears it and showHeaders sets it.
     */
    private boolean expanded = true;
    /**
     * False while the footer is hidden, so repeated downward scrolls don't restart its hide
     * animation.
     */
    private boolean canAnimate = true;
    private float threshold;

    private View headerView;
    private View subHeaderView;
    private View footerView;
    private SwipeRefreshLayout refreshLayout;

    private boolean subHeaderPending = true;
    private boolean footerEnabled;

    public ScrollAnimationListener(final SwipeRefreshLayout refreshLayout,
                                   final View headerView,
                                   final View subHeaderView,
                                   final View footerView,
                                   final boolean footerEnabled) {
        threshold = DisplayUtils.getIntOrDimension(R.dimen.categories_threshold);

        this.refreshLayout = refreshLayout;
        this.headerView = headerView;
        this.subHeaderView = subHeaderView;
        this.footerView = footerView;
        this.footerEnabled = footerEnabled;

        // A one-shot timer: restarting it on each downward scroll pushes the footer's return to
        // one second after the last one.
        this.hideTimer = new CountDownTimer(1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                canAnimate = true;
                resetFooter();
            }
        };
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (refreshLayout != null) {
            // Pull-to-refresh only makes sense when the list can't scroll further up.
            refreshLayout.setEnabled(isChildAtTop(recyclerView));
        }

        // Order matters; with threshold 10, dy 15, headers shown and first visible item at 3,
        // headers hide. Once collapsed, or while item 0 is visible, further downward scrolls only
        // restart the timer and hide the footer. dy from -10 to 10 does nothing.
        if (isScrollingDown(dy) && expanded && !isFirstItemVisible(recyclerView)) {
            hideHeaders();
        } else if (isScrollingUp(dy) && !expanded) {
            hideTimer.cancel();
            showHeaders();
        } else if (isScrollingDown(dy)) {
            hideTimer.cancel();
            hideTimer.start();

            if (canAnimate) {
                canAnimate = false;
                hideFooter();
            }
        }
    }

    private boolean isFirstItemVisible(final RecyclerView view) {
        final StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) view.getLayoutManager();

        // The layout manager returns one position per span; only the first span is checked.
        return manager != null && manager.findFirstVisibleItemPositions(null)[0] == 0;
    }

    private boolean isChildAtTop(final RecyclerView view) {
        final StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) view.getLayoutManager();
        final View child = manager.getChildAt(0);

        // An empty list has no child and counts as being at the top.
        return child == null || child.getTop() == 0;
    }

    private boolean isScrollingUp(final int dy) {
        return dy < -threshold;
    }

    private boolean isScrollingDown(final int dy) {
        return dy > threshold;
    }

    public void showHeaders() {
        // If the footer is hidden, it's brought back with the headers.
        if (!canAnimate) {
            resetFooter();
        }

        headerView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0F))
                .start();
        subHeaderView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0F))
                .start();

        expanded = true;
    }

    private void resetFooter() {
        footerView.animate()
                .translationY(0)
                .setDuration(500L)
                .setInterpolator(new DecelerateInterpolator(2.0F))
                .start();

        canAnimate = true;
    }

    private void hideHeaders() {
        headerView.animate()
                .translationY(-headerView.getHeight())
                .setInterpolator(new AccelerateInterpolator(2.0F))
                .start();

        // The sub-header is made visible only on the first hide with the footer enabled; later
        // calls leave its visibility alone.
        if (subHeaderPending && footerEnabled) {
            subHeaderPending = false;
            subHeaderView.setVisibility(View.VISIBLE);
        }

        // Moves by the header's height, not its own, so both views shift by the same distance.
        subHeaderView.animate()
                .translationY(-headerView.getHeight())
                .setInterpolator(new AccelerateInterpolator(2.0F))
                .start();

        hideTimer.cancel();
        hideTimer.start();

        if (canAnimate) {
            canAnimate = false;
            hideFooter();
        }

        expanded = false;
    }

    private void hideFooter() {
        // Shifting by the refresh layout's full height moves the footer out of view below.
        footerView.animate()
                .translationY(refreshLayout.getHeight())
                .setDuration(500L)
                .setInterpolator(new AccelerateInterpolator(2.0F))
                .start();
    }

    /**
     * Only affects whether the sub-header is revealed on the first hide.
     */
    public void setFooterEnabled(final boolean hasNextPage) {
        this.footerEnabled = hasNextPage;
    }
}
