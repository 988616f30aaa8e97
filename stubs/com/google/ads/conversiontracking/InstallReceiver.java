package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Google's conversion-tracking install receiver: logs the install referrer; nothing
 * is reported anywhere.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ConversionTracking", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
