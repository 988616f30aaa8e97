package com.syletia.panamera.app.users.linkaccount.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/**
 * The account-linking screens' base (named after a helper in the code that uses it): a fragment host
 * whose steps ask for its toolbar's back button.
 */
public abstract class KycPermissionHelper extends BaseFragmentActivity {

    protected void clearFragmentStack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void hideBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    protected void setHomeAsUpEnabled(boolean enabled) {
        getSupportActionBar().setDisplayShowTitleEnabled(enabled);
    }

    /** Adds the step; with addToBackStack, back returns to the step before. */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            addFragment(fragment);
        } else {
            getSupportFragmentManager().beginTransaction().add(getContainerId(), fragment).commitAllowingStateLoss();
        }
    }

    /** The flow's first step is shown: the toolbar offers to leave it. */
    public void onFlowStarted() {
        showBackButton();
    }

    /** A step is shown: the keyboard of the step before goes. */
    public void onFragmentAttached(Fragment fragment) {
        hideKeyboard();
    }
}
