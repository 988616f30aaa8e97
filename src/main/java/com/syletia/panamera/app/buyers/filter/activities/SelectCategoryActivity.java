/*
 * Hosts the category picker, choosing between two category fragments from an A/B test and routing
 * back presses through a handler the fragment can register. The fragment is added only on a fresh
 * start, receiving the intent extras as its arguments, and the "fromHome" extra chooses the exit
 * transition.
 */
package com.syletia.panamera.app.buyers.filter.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.app.buyers.filter.fragments.SelectCategoryFragment;
import com.syletia.panamera.app.buyers.filter.fragments.SelectCategoryFragmentV2;

import javax.inject.Inject;

import olx.com.delorean.domain.service.ab.ABTestService;

import backpress.BackPressHandler;
import backpress.FragmentLifecycleListener;

public class SelectCategoryActivity extends BaseSelectCategoryActivity implements FragmentLifecycleListener {

    private BackPressHandler backPressHandler;
    private boolean fromHome;

    @Inject
    ABTestService abTestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            initFragment();
        }

        setToolbarElevation(true);
    }

    private void initFragment() {
        Bundle args = getIntent().getExtras();
        // The flag is read only here, so it keeps its default false after a recreation.
        fromHome = args.getBoolean("fromHome", false);
        showCategoryFragment(args);
    }

    private void showCategoryFragment(Bundle args) {
        Fragment categoryFragment;
        // The injected A/B service decides which fragment version loads; both get the same
        // arguments.
        if(abTestService.shouldLoadCategoryFromTanak()) {
            categoryFragment = new SelectCategoryFragmentV2();
        } else {
            categoryFragment = new SelectCategoryFragment();
        }
        categoryFragment.setArguments(args);
        openFragmentDefault(categoryFragment, true);
    }

    @Override
    public void finish() {
        // The exit transition is applied right after super.finish so it replaces the default
        // closing animation.
        super.finish();
        if (fromHome) {
            applyHomeExitTransition();
        } else {
            applyDefaultExitTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // With no handler the activity handles back normally; a handler returning false consumes
        // the press and keeps the screen open.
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
        // Clears the handler whatever is passed in, so back presses fall through to the default
        // behavior.
        this.backPressHandler = null;
    }

}
