/*
 * Slides a tab title into a TextSwitcher once the scroll position passes the header area, and
 * slides it out again on scrolling back. The threshold is a finger-size dimension plus the heights
 * of the header views, minus the toolbar height. It is recomputed whenever that sum changes. A
 * flag makes each crossing animate once instead of on every scroll event.
 */
package unnamed;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norravia.olx.R;

public class ToolbarTitleSwitcher {

    private Toolbar toolbar;
    private TextSwitcher titleSwitcher;
    private View[] headerViews;
    private boolean toolbarHidden;
    private Integer threshold = null;
    /**
     * The header sum behind the current threshold, so a change in header heights, such as after
     * layout, triggers a recompute.
     */
    private int lastOffset;

    public ToolbarTitleSwitcher(final Context context, final Toolbar toolbar, final TextSwitcher titleSwitcher,
                                final View... headerViews) {

        this.titleSwitcher = titleSwitcher;
        this.toolbar = toolbar;
        this.headerViews = headerViews;
        final Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        final Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        titleSwitcher.setInAnimation(slideIn);
        titleSwitcher.setOutAnimation(slideOut);
        // The factory builds the single-line, end-ellipsized TextViews that the switcher animates
        // between.
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final TextView text = new TextView(context);
                text.setTextAppearance(context, R.style.TitleTextApperance);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setSingleLine(true);
                return text;
            }
        });
    }

    public void onScrolled(int y, String currentTabTitle) {
        int currentOffset = computeOffset();
        // E.g. a finger size of 48 plus headers of 200 and 100 gives 348, and minus a 56-pixel
        // toolbar that is a threshold of 292.
        if (threshold == null || threshold == 0 || lastOffset != currentOffset) {
            lastOffset = currentOffset;
            threshold = lastOffset - toolbar.getHeight();

        }

        if (shouldShow(y, threshold)) {
            applyTitle(ToolbarState.SHOW, currentTabTitle);
            toolbarHidden = true;

        } else if (shouldHide(y, threshold)) {
            applyTitle(ToolbarState.HIDE, currentTabTitle);
            toolbarHidden = false;
        }
    }

    private int computeOffset() {
        int offset = DisplayUtils.getIntOrDimension(R.dimen.finger_size);
        for (View header : headerViews) {
            offset += header.getHeight();
        }
        return offset;
    }

    /**
     * A y exactly equal to the threshold neither shows nor hides the title.
     */
    private boolean shouldShow(int y, int threshold) {
        return !toolbarHidden && y > threshold;
    }

    private boolean shouldHide(int y, int threshold) {
        return toolbarHidden && y < threshold;
    }

    private void applyTitle(ToolbarState state, String currentTabTitle) {
        // Hiding sets null text, so the switcher animates the title out to an empty view.
        final String title = state == ToolbarState.HIDE ? null : currentTabTitle;
        titleSwitcher.setText(title);
    }

    enum ToolbarState {
        HIDE,
        SHOW
    }
}
