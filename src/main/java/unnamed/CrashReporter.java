package unnamed;

import android.util.Log;

/**
 * Non-fatal error reporting: messages, handled exceptions and keyed values go to the device log,
 * which the crash reports are read from. ErrorReporter is the same reporter under another name.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void logMessage(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Handled exception", throwable);
    }

    public static void setInt(String key, int value) {
        Log.i(TAG, key + " = " + value);
    }
}
