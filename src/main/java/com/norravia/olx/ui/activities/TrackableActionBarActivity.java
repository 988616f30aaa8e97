/*
 * Forwards the start, resume, pause and stop lifecycle callbacks to Tracking, each after the
 * superclass call, so any subclass gets these analytics hooks.
 */
package com.norravia.olx.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Tracking;

public class TrackableActionBarActivity extends AppCompatActivity {

    @Override
    public void onStart() {
        super.onStart();
        Tracking.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracking.initAnalytics(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Tracking.endSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracking.onStop(this);
    }
}
