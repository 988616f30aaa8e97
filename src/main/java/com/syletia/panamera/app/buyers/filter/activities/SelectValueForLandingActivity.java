/*
 * Hosts the attribute value picker for landing, adding a SelectAttributeValueFragment built from
 * the intent extras on a fresh start. Back presses go first to a handler the fragment may
 * register, and the "fromHome" extra chooses the exit transition on finish.
 */
package com.syletia.panamera.app.buyers.filter.activities;

import android.os.Bundle;

import com.syletia.panamera.app.buyers.filter.fragments.SelectAttributeValueFragment;

import backpress.BackPressHandler;
import backpress.FragmentLifecycleListener;

public class SelectValueForLandingActivity extends BaseSelectValueActivity implements FragmentLifecycleListener {

    private BackPressHandler backPressHandler;
    private boolean fromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation because the fragment manager restores the fragment already shown.
        if (savedInstanceState == null) {
            initFragment();
        }

        setToolbarElevation(true);
    }

    private void initFragment() {
        Bundle args = getIntent().getExtras();
        // Read only on a fresh start, so after recreation the flag stays false.
        fromHome = args.getBoolean("fromHome", false);
        showAttributeValueFragment(args);
    }

    private void showAttributeValueFragment(Bundle args) {
        SelectAttributeValueFragment attributeFragment = new SelectAttributeValueFragment();
        attributeFragment.setArguments(args);
        openFragmentDefault(attributeFragment, true);
    }

    @Override
    public void finish() {
        super.finish();
        if (fromHome) {
            applyHomeExitTransition();
        } else {
            applyDefaultExitTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // A null handler, or one returning true, lets the activity close; false keeps it open.
        if (backPressHandler == null || backPressHandler.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setBackPressHandler(BackPressHandler backPressHandler) {
        this.backPressHandler = backPressHandler;

    }

    @Override
    public void resetBackPressHandler(BackPressHandler backPressHandler) {
        // Stores the given handler, so back presses keep going through it until a later call
        // changes it.
        this.backPressHandler = backPressHandler;
    }
}
