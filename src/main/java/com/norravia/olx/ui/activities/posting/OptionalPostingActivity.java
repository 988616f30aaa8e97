/*
 * Screen for the extra optional details of an ad: it hides the action bar, handles up navigation
 * with its own button, and hosts the OptionalsPostingFragment that does the actual editing.
 */
package com.norravia.olx.ui.activities.posting;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;

import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.BaseFragmentActivity;
import com.norravia.olx.ui.fragments.posting.OptionalsPostingFragment;

public class OptionalPostingActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posting_optional);

        setUpScreen();

        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);

        // The layout has its own up_navigation control, so the support action bar is hidden when
        // one exists.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        ViewFinder.bind(this);

        // After recreation the fragment manager restores the fragment already in
        // posting_optionals_fragment, so it is added only on a fresh start.
        if (savedInstanceState == null) {
            addOptionalsFragment();
        }
    }

    private void addOptionalsFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.posting_optionals_fragment, OptionalsPostingFragment.newInstance()).commit();
    }

    @OnClick(R.id.up_navigation) @SuppressWarnings("unused")
    void upNavigation() {
        finish();
    }
}
