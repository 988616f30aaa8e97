package com.syletia.panamera.app.users.onboarding.activities;

import android.content.Intent;

import application.AppContext;

/** The onboarding after an upgrade with no place known: the later splash's, a country picked, then the home. */
public class OnBoardingActivity extends TrackingService2 {

    public static Intent newIntent() {
        return new Intent(AppContext.instance, OnBoardingActivity.class);
    }
}
