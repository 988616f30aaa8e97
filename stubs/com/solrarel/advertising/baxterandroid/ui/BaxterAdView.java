/*
 * STAND-IN for the Baxter ad SDK's ad view (an ad service, not rebuilt): an empty view.
 */
package com.solrarel.advertising.baxterandroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaxterAdView extends FrameLayout {

    public BaxterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
