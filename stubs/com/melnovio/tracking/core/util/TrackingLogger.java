package com.melnovio.tracking.core.util;

import android.util.Log;

/**
 * Stand-in for the Melnovio tracking SDK's logger.
 */
public class TrackingLogger {

    public static void log(String message) {
        Log.d("MelnovioTracking", message);
    }
}
