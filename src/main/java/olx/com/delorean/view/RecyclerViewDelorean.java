/*
 * Stacks a RecyclerViewWithEmptyView, a DefaultEmptyView and a progress bar with an optional title
 * in one layout. The inner list gets the empty view and reports loading through the
 * OnContentChangeListener callbacks showProgressBar and hideProgressBar. Those callbacks toggle
 * the progress views and forward to an optional EmptyListProgressListener. Callers fill the empty
 * view with their own content or an action, or with preset error or no-connection content.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

/**
 * Generic component dedicated to load information in a list but that also has error/loading views.
 */
public class RecyclerViewDelorean extends RelativeLayout implements RecyclerViewWithEmptyView.OnContentChangeListener {

    @BindView(R.id.rv_delorean_list)
    RecyclerViewWithEmptyView recyclerViewWithEmptyView;
    @BindView(R.id.rv_delorean_empty_view)
    DefaultEmptyView emptyView;
    @BindView(R.id.rv_delorean_progess_bar_title)
    TextView progressBarTitle;
    @BindView(R.id.rv_delorean_progress_bar)
    View progressBar;
    private EmptyListProgressListener listProgressListener;
    /**
     * Set only by setProgressBarTitle. It decides whether showProgressBar reveals the title along
     * with the bar.
     */
    private boolean progressTitleVisible = false;

    public RecyclerViewDelorean(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_recycler_view_delorean, this);
        ButterKnife.bind(this);

        // The list learns about this view and the empty view before any data arrives. The page
        // size is 20, and fixed-size layout is switched off.
        recyclerViewWithEmptyView.setOnContentChangeListener(this);
        recyclerViewWithEmptyView.setEmptyView(emptyView);
        recyclerViewWithEmptyView.setPageSize(20);
        recyclerViewWithEmptyView.setHasFixedSize(false);
    }

    @Override
    public void hideProgressBar() {
        if (listProgressListener != null) {
            listProgressListener.onHideProgress();
        }
        // Both progress views are hidden whether or not a title was ever set.
        progressBarTitle.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        if (listProgressListener != null) {
            listProgressListener.onShowProgress();
        }
        // Before setProgressBarTitle has been called, only the bar appears and the title stays
        // hidden.
        if (progressTitleVisible) {
            progressBarTitle.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    public void clearEmptyView() {
        emptyView.reset();
    }

    public RecyclerViewWithEmptyView getList() {
        return recyclerViewWithEmptyView;
    }

    public void setEmptyViewTitle(String title) {
        if (emptyView != null) {
            emptyView.setEmptyTitle(title);
        }
    }

    public void setProgressBarTitle(@StringRes int titleRes) {
        progressTitleVisible = true;
        // The title also becomes visible at once, not only on the next showProgressBar.
        progressBarTitle.setVisibility(View.VISIBLE);
        progressBarTitle.setText(titleRes);
    }

    public void setShowEmptyListProgress(EmptyListProgressListener progressListener) {
        this.listProgressListener = progressListener;
    }

    public void showEmptyView(String sTitle, String sSubTitle, @DrawableRes int iImageDraw) {
        emptyView.setContent(sTitle, sSubTitle, iImageDraw);
    }

    public void showEmptyViewAction(String sTitle,
                                    DefaultEmptyView.EmptyViewActionListener emptyViewActionListener) {
        emptyView.setAction(sTitle, emptyViewActionListener);
    }

    public void showEmptyViewForState(Context context, boolean isNoConnection) {
        // true selects the connection-error text and image, and false the generic error content.
        if (isNoConnection) {
            setNoConnectionEmptyView(context);
        } else {
            setErrorEmptyView(context);
        }
    }

    private void setErrorEmptyView(Context context) {
        emptyView.setContent(context.getString(R.string.error_title), context.getString(R.string.error_subtitle),
                R.drawable.pic_error);
    }

    private void setNoConnectionEmptyView(Context context) {
        emptyView.setContent(context.getString(R.string.connection_error_title), context.getString(R.string.connection_error_subtitle), R.drawable.pic_error_connection);
    }

    public interface EmptyListProgressListener {
        void onShowProgress();

        void onHideProgress();
    }

}
