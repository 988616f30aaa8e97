/*
 * Posting flow that opens on the title fragment with a fade transition and carries
 * PostingManager's posting context across saved instance state. Back from the price fragment takes
 * the default back path. From any other fragment, back starts the regular posting flow marked as
 * opened from the drawer and closes this screen.
 */
package com.norravia.olx.ui.activities.posting;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.WindowManager;

import com.norravia.olx.R;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.BaseFragmentActivity;
import com.norravia.olx.ui.fragments.posting.PostingPriceFragment;
import com.norravia.olx.ui.fragments.posting.PostingTitleFragment;

import unnamed.NavigationIntents;
import unnamed.PostingManager;

public class SnapPostingActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);

        // Below API level 16 the window is switched to full screen through the fullscreen window
        // flag.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        showFragment(PostingTitleFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getCurrentFragment();
        // Only the price fragment uses the default back behaviour; a null fragment or any other
        // fragment leaves for the regular posting flow.
        if (fragment != null && fragment instanceof PostingPriceFragment) {
            super.onBackPressed();
        } else {
            startActivity(NavigationIntents.createPostingIntent(PostingOrigin.fromDrawer));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The shared posting context is written into outState, so that onRestoreInstanceState can
        // put it back into PostingManager when the activity is recreated.
        PostingManager.INSTANCE.savePostingContext(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PostingManager.INSTANCE.restorePostingContext(savedInstanceState);
    }

}
