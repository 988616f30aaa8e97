/*
 * A banner with a single "see reasons" button. Callers attach the button's click listener and can
 * fire it from code with clickSeeReasons.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norravia.olx.R;

public class RejectedBanner extends LinearLayout {
    public RejectedBanner(Context context) {
        super(context);
        initView();
    }

    public RejectedBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RejectedBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Assigned in initView, which every constructor runs before the two public methods can use it.
     */
    private Button seeReasonsButton;

    private void initView() {
        inflate(getContext(), R.layout.view_rejected_banner, this);

        seeReasonsButton = (Button) findViewById(R.id.item_see_reasons);
    }

    public void setReasonsClickListener(View.OnClickListener reasonsClickListener) {
        seeReasonsButton.setOnClickListener(reasonsClickListener);
    }

    public void clickSeeReasons() {
        // Runs the listener set through setReasonsClickListener as if tapped; with no listener set
        // nothing happens.
        seeReasonsButton.performClick();
    }
}
