/*
 * LinearLayout that fills itself with the inflated loading_layout and consumes every touch it
 * receives.
 */
package com.norravia.olx.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norravia.olx.R;

public class LoadingLayout extends LinearLayout {

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet set) {
        super(context, set);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and then given RelativeLayout parameters that fill
        // this layout.
        addView(inflater.inflate(R.layout.loading_layout, null), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks each touch as handled, so the event stops here and views beneath
        // this layout do not receive it.
        return true;
    }

}
