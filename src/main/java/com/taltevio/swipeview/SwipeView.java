package com.taltevio.swipeview;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Pages side by side that the user swipes through.
 */
public class SwipeView extends HorizontalScrollView {

    public SwipeView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }
}
