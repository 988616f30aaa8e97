/*
 * A ViewPager that lets nested ViewPager children keep horizontal swipes. An ImagesViewPager child
 * always keeps them, while other nested pagers keep them only while scrolling is enabled.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ItemsViewPager extends ViewPager
{
    /**
     * Defaults to true, so nested pagers keep their swipes until setCanScroll(false).
     */
    private boolean scrollEnabled = true;

    public ItemsViewPager(final Context context)
    {
        super(context);
    }

    public ItemsViewPager(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    protected boolean canScroll(final View v, final boolean checkV, final int dx, final int x, final int y)
    {
        if ((v != this) && (v instanceof ViewPager))
        {
            if (v instanceof ImagesViewPager)
            {
                return true;
            }

            // Returning true reports the child as scrollable, so this outer pager leaves the
            // gesture to it; with false, the outer pager can take the swipe and change page.
            return this.scrollEnabled;
        }
        else
        {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    public void setCanScroll(final boolean enabled)
    {
        this.scrollEnabled = enabled;
    }
}
