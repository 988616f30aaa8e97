package com.norravia.olx.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AnalyticsTracker;

/**
 * Pairs lifecycle callbacks with analytics: onStart/onStop around visibility, init and end session
 * around resume and pause.
 */
public class TrackableActionBarActivity extends AppCompatActivity {

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.initAnalytics(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.endSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onStop(this);
    }
}
