package com.syletia.panamera.app.users.onboarding.activities;

import android.content.Intent;

import application.AppContext;

/** The onboarding of the new look after an upgrade: the later splash's, a country picked if none is, then the home. */
public class ReSkinningOnBoardingActivity extends TrackingService2 {

    public static Intent newIntent() {
        return new Intent(AppContext.instance, ReSkinningOnBoardingActivity.class);
    }
}
