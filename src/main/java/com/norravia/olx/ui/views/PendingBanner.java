/*
 * Static banner view that only inflates its layout into itself. Each constructor calls init once,
 * and no data is bound.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norravia.olx.R;

public class PendingBanner extends LinearLayout {

    public PendingBanner(Context context) {
        // Each constructor calls its own super and then init, so the layout is inflated exactly
        // once whichever constructor the framework uses.
        super(context);
        init();
    }

    public PendingBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PendingBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_pending_banner, this);
    }
}
