/*
 * Draws one dot per pager page and keeps the current page's dot selected as the pager moves. Each
 * dot is a square whose side is the module_base dimension, with half that size as its end margin.
 */
package olx.com.delorean.view.scrollingPagerIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norravia.olx.R;

/** A dot for each page of a pager; the current page's dot is selected. */
public class ScrollingPagerIndicator extends LinearLayout {

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToPager(ViewPager pager) {
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.module_base);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.pager_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size / 2);
            addView(dot, params);
        }
        // The current page is selected here because onPageSelected fires only on later page
        // changes.
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one dot is selected when position is in range; an out-of-range position
            // deselects them all.
            getChildAt(i).setSelected(i == position);
        }
    }
}
