package logging;

import android.util.Log;

/** The later screens' log: lines and caught exceptions, written to the device log. */
public class LogService {

    public void log(String message) {
        AppLogger.log(message);
    }

    public void log(LogLevel level, String tag, String message) {
        AppLogger.log(level, tag, message);
    }

    public void logException(Throwable throwable) {
        Log.e("App", String.valueOf(throwable.getMessage()), throwable);
    }
}
