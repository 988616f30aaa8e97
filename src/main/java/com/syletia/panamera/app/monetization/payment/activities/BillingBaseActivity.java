package com.syletia.panamera.app.monetization.payment.activities;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/** The billing screens' host: each screen is a fragment on the back stack, under the toolbar. */
public abstract class BillingBaseActivity extends BaseFragmentActivity {

    /** Adds the screen, on the back stack, over the current one. */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, false);
    }

    /** Replaces the current screen; back returns to it. */
    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }
}
