package com.syletia.panamera.app.buyers.location.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.domain.common.tracking.repository.AppStartupTrackingService;

import di.AppComponent;
import olx.com.delorean.data.repository.HomeTrackingService;

/** The buyers' location picker's host: its pickers shown one over the other, and the way back to who opened it. */
public abstract class BaseLocationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // what an injector hands the picker before it is created
        if (this instanceof LocationActivity) {
            ((LocationActivity) this).gson = new Gson();
        }
        super.onCreate(savedInstanceState);
    }

    protected AppStartupTrackingService getAnalytics() {
        return new HomeTrackingService(AppComponent.Instances.trackingService().getValue());
    }

    protected void setHomeButtonEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    /** The first picker, alone on the screen (see openFragment). */
    protected void addFragment(Fragment fragment, boolean isReplacing, boolean isCloseable) {
        openFragment(fragment, isReplacing, isCloseable);
    }

    protected void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    protected void clearBackStack() {
        popFragmentBackStack();
    }

    /** Back to the filters: the picker slides down. */
    protected void returnToFilter() {
        overridePendingTransition(0, com.norravia.olx.R.anim.slide_out_bottom);
    }

    protected void returnToCaller() {
        applyFinishTransition();
    }
}
