/*
 * Inflates the call-button layout into this FrameLayout. The one-argument constructor goes through
 * the two-argument one, so all three constructors run init and produce the same children.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norravia.olx.R;

public class CallButtonView extends FrameLayout {

    public CallButtonView(Context context) {
        this(context, null);
    }

    public CallButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public CallButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_call_button, this);
    }
}
