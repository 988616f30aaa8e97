package logging;

import android.util.Log;

/** How much a log line matters; NONE is not logged. */
public enum LogLevel {
    NONE(0), INFO(Log.INFO);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
