package com.syletia.panamera.app.common.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.norravia.olx.R;

/** The later generation's activity base: its screens slide in from the right and out to the right. */
public class BaseActivity extends AppCompatActivity {

    public void applyOpenTransition() {
        overridePendingTransition(R.anim.animation_appears_from_right, R.anim.animation_disappears_to_left);
    }

    public void applyForwardTransition() {
        applyOpenTransition();
    }

    public void applyFinishTransition() {
        overridePendingTransition(R.anim.animation_appears_from_left, R.anim.animation_disappears_to_right);
    }

    /** Hides the screen's loading, where it has one (BaseFragmentActivity). */
    public void dismissLoading() {
    }

    /** Whether a result answers one of the later screens' requests to log in (their login request codes). */
    public static boolean isHandledRequestCode(int requestCode) {
        return requestCode == 665 || requestCode == 666 || requestCode == 9932 || requestCode == 11002
                || requestCode == 11006 || requestCode == 11040 || requestCode == 11060;
    }
}
