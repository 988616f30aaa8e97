/*
 * A ViewPager for images that leaves horizontal swipes to any TouchImageView child zoomed past its
 * base scale. While a fake drag is running, it stops intercepting touches.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImagesViewPager extends ViewPager
{
    public ImagesViewPager(Context context)
    {
        super(context);
    }

    public ImagesViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
    {
        if (v != this && v instanceof TouchImageView)
        {
            TouchImageView touchImageView = (TouchImageView)v;

            // Reporting the child as scrollable when its scale is above 1.0 keeps the pager from
            // paging, so the swipe pans the zoomed image instead.
            if (touchImageView.getSaveScale() > 1.0f)
            {
                return true;
            }
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (this.isFakeDragging())
        {
            // While another view drives a fake drag, touches are not intercepted, so they still
            // reach the children.
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
