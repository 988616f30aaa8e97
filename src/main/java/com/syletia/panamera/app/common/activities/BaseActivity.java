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
}
