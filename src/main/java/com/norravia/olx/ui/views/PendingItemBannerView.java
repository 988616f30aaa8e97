/*
 * Deprecated static banner that inflates its layout into a RelativeLayout. The constructors chain
 * down to the three-argument one, so init runs once.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norravia.olx.R;

@Deprecated
public class PendingItemBannerView extends RelativeLayout {

    public PendingItemBannerView(Context context) {
        this(context, null);
    }

    public PendingItemBannerView(Context context, AttributeSet attrs){
        // Passes default style 0, so no default style attribute is looked up when the view is
        // built from XML.
        this(context, attrs, 0);
    }

    public PendingItemBannerView(Context context, AttributeSet attrs, int defaultStyle){
        super(context, attrs, defaultStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_pending_item_banner, this);
    }
}
