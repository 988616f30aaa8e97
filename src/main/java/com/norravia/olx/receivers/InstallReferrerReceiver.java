/*
 * Forwards each install-referrer broadcast to two tracking receivers, the conversion-tracking
 * InstallReceiver and the mobileapptracker Tracker, so both see the same intent.
 */
package com.norravia.olx.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.ads.conversiontracking.InstallReceiver;
import com.mobileapptracker.Tracker;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs the two handlers one after the other on the same context and intent; a fresh
        // receiver instance is built for each broadcast.
        forwardToInstallReceiver(context, intent);
        forwardToTracker(context, intent);
    }

    private void forwardToInstallReceiver(Context context, Intent intent) {
        InstallReceiver installReceiver = new InstallReceiver();
        installReceiver.onReceive(context, intent);
    }

    private void forwardToTracker(Context context, Intent intent) {
        Tracker tracker = new Tracker();
        tracker.onReceive(context, intent);
    }
}
