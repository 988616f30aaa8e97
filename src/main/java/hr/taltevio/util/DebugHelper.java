package hr.taltevio.util;

import android.os.StrictMode;

/**
 * Debug builds: reports slow disk and network work on the main thread, and leaks, to the log.
 */
public class DebugHelper {

    public static void enable() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
