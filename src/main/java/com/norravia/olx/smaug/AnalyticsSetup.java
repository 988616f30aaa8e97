/*
 * Sends the older screens' log calls to Android's log under one tag, but only once init has turned
 * them on. init also copies its switch into AppConfig's two debug flags.
 */
package com.norravia.olx.smaug;

import android.util.Log;

import com.norravia.olx.activity.OlxApplication;

/**
 * The older generation's log, on while the build allows logging (AppConfig).
 */
public class AnalyticsSetup {

    private static final String TAG = "OLX";

    /**
     * Starts false, so every call before init logs nothing.
     */
    private static boolean enabled;

    public static void init() {
        enabled = !AppConfig.isLoggingDisabled(OlxApplication.getInstance());
        AppConfig.debug = enabled;
        AppConfig.DEBUG = enabled;
    }

    public static void log(String message) {
        if (enabled) {
            // String.valueOf writes a null message as the text "null" instead of passing null to
            // Log.
            Log.v(TAG, String.valueOf(message));
        }
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logDebug(String message) {
        debug(message);
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logError(String message) {
        if (enabled) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
