/*
 * Pull-to-refresh is wired only when the layout has a swipeRefreshLayout and the subclass
 * implements OnRefreshListener. A pull calls the subclass's onRefresh, and swipeLayoutActions lets
 * the subclass stop the spinner once it has reloaded.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norravia.olx.R;

import base.BaseViewFragment;

/** A project list page whose pull-to-refresh (its layout's swipeRefreshLayout) reloads it. */
public abstract class RealEstateBaseFragment extends BaseViewFragment {

    /** What the page may do with its pull-to-refresh. */
    public interface SwipeLayoutActions {
        void stopRefreshing();
    }

    /**
     * Stays null unless both conditions in onViewCreated hold, so callers must check it before
     * use.
     */
    protected SwipeLayoutActions swipeLayoutActions;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (swipeLayout != null && this instanceof SwipeRefreshLayout.OnRefreshListener) {
            // Captures this view's layout, so a recreated view gets a new action.
            swipeLayoutActions = () -> swipeLayout.setRefreshing(false);
            swipeLayout.setOnRefreshListener(() -> {
                ((SwipeRefreshLayout.OnRefreshListener) this).onRefresh();
            });
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
