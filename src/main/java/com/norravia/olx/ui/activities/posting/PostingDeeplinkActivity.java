/*
 * Modal notice screen that fades in and can be closed only with its understood button, because
 * outside touches and back are both ignored.
 */
package com.norravia.olx.ui.activities.posting;

import android.os.Bundle;

import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

public class PostingDeeplinkActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posting_deeplink);
        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);
        // Touches outside the window do not close the activity.
        setFinishOnTouchOutside(false);
        ViewFinder.bind(this);
    }

    @OnClick(R.id.understood)
    void understood() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the screen closes only through the button
    }

    /**
     * Routes every finish through finishScreen(false), including the one made by the button
     * handler.
     */
    @Override
    public void finish() {
        finishScreen(false);
    }

}
