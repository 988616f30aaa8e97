/*
 * A frame that only inflates the publish-button layout into itself.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norravia.olx.R;

public class PublishButtonView extends FrameLayout {
    public PublishButtonView(Context context) {
        // Passes null attributes so the layout is inflated once, in the two-argument constructor.
        this(context, null);
    }

    public PublishButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public PublishButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.view_publish_button, this);
    }

}
