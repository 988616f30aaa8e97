package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the MobileAppTracker (MAT) install-referrer receiver: logs the referrer; nothing is
 * reported anywhere.
 */
public class Tracker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MobileAppTracker", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
