package com.taltevio.swipeview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of page dots under a SwipeView.
 */
public class PageControl extends LinearLayout {

    public PageControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
