/*
 * Shows a screen with one button that, when pressed, reports RESULT_OK and closes with a fade
 * animation.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;

public class RepublishActivity extends BaseFragmentActivity {


    @BindView(R.id.understood)
    CircularProgressButton btnRepublish;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_republish);
		overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);

        // Views must be bound here, before btnRepublish is used on the next line.
        ViewFinder.bind(this);
        btnRepublish.setIndeterminateProgressMode(true);

        // Touches outside the window do not close it; only the button does.
        setFinishOnTouchOutside(false);
	}


    @OnClick(R.id.understood)
    void retryCatalog() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        finishWithAnimation(false);
    }

}
