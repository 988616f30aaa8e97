package logging;

import android.util.Log;

/** The later screens' navigation log, written to the device log. */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String message) {
        log(LogLevel.INFO, "App", message);
    }

    public static void log(LogLevel level, String tag, String message) {
        if (level != LogLevel.NONE) {
            Log.println(level.priority, tag, message);
        }
    }
}
