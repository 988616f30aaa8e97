package utils;

import android.util.Log;

/** Logs a debug line under a tag. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
