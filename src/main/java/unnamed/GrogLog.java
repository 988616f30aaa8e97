/*
 * Routes diagnostic messages by area, with one static switch per area. When an area is on, its tag
 * is prefixed with the area name and padded into a fixed-width column, and writeLog then picks the
 * logcat level. writeLog writes under the Grog tag only if isLoggingEnabled is true. Otherwise it
 * hands the message to CrashReporter when the Apptimize Fabric log report flag is on. No method
 * changes the area switches, so their initializers decide which areas produce output.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Logger that prefixes messages by area and writes them to logcat under the "Grog" tag,
 * or forwards them to the crash reporter when logging is disabled.
 */
public class GrogLog {

    /**
     * Each switch gates one area's methods; with feedback, service bind, progress and ads set to
     * false here, calls in those areas return without writing anything.
     */
    private static boolean feedbackEnabled = false;
    private static boolean deeplinksEnabled = true;
    private static boolean pushEventsEnabled = true;
    private static boolean dataServiceEnabled = true;
    private static boolean baseApiEnabled = true;
    private static boolean paymentsEnabled = true;
    private static boolean uiNavigationEnabled = true;
    private static boolean serviceBindEnabled = false;
    private static boolean progressEnabled = false;
    private static boolean trackerEnabled = true;
    private static boolean apptimizeEnabled = true;
    private static boolean adsEnabled = false;
    private static boolean chatEnabled = true;

    private static void writeLogLine(String tag, String message) {
        writeLogLine(tag, message, Log.INFO);
    }

    private static void writeLogLine(String tag, String message, int level) {
        // Left-aligns the tag in a 40-character column so messages line up. For example, tag
        // "BaseApi: login" (14 characters) is followed by 26 padding spaces and one separator
        // space; longer tags are not cut and push the message right.
        message = String.format("%-40s %s", tag, message);
        writeLog(message, level);
    }

    /**
     * Logs feedback event
     */
    public static void logFeedback(String tag, String message) {
        logFeedbackLevel(tag, message, Log.INFO);
    }

    /**
     * Logs feedback event
     */
    public static void logFeedbackLevel(String tag, String message, int level) {
        if (feedbackEnabled) {
            tag = String.format("Feedback: %s", tag);
            writeLogLine(tag, message);
        }
    }

    /**
     * Logs deep link event
     */
    public static void logDeeplink(String tag, String message) {
        logDeeplinkLevel(tag, message, Log.INFO);
    }

    /**
     * Logs deep link events
     */
    public static void logDeeplinkLevel(String tag, String message, int level) {
        if (deeplinksEnabled) {
            tag = String.format("Deeplinks: %s", tag);
            writeLogLine(tag, message);
        }
    }

    /**
     * Logs push event
     */
    public static void logPushEvent(String tag, String message) {
        logPushEventLevel(tag, message, Log.INFO);
    }

    /**
     * Logs push event
     */
    public static void logPushEventLevel(String tag, String message, int level) {
        if (pushEventsEnabled) {
            tag = String.format("Push Event: %s", tag);
            writeLogLine(tag, message);
        }
    }

    /**
     * Logs data service event
     */
    public static void logDataService(String tag, String message) {
        logDataServiceLevel(tag, message, Log.INFO);
    }

    /**
     * Logs data service event
     */
    public static void logDataServiceLevel(String tag, String message, int level) {
        if (dataServiceEnabled) {
            tag = String.format("DataService: %s", tag);
            writeLogLine(tag, message, level);
        }
    }

    /**
     * Logs base api event
     */
    public static void logBaseApi(String tag, String message) {
        logBaseApiLevel(tag, message, Log.INFO);
    }

    /**
     * Logs base api event
     */
    public static void logBaseApiLevel(String tag, String message, int level) {
        if (baseApiEnabled) {
            tag = String.format("BaseApi: %s", tag);
            writeLogLine(tag, message, level);
        }
    }

    /**
     * Logs payment event
     */
    public static void logPayments(String tag, String message) {
        logPaymentsLevel(tag, message, Log.INFO);
    }

    /**
     * Logs payment event
     */
    public static void logPaymentsLevel(String tag, String message, int level) {
        if (paymentsEnabled) {
            tag = String.format("Payments: %s", tag);
            writeLogLine(tag, message, level);
        }
    }

    /**
     * Logs ui navigation event
     */
    public static void logUiNavigation(String tag, String message) {
        logUiNavigationLevel(tag, message, Log.INFO);
    }

    /**
     * Logs ui navigation event
     */
    public static void logUiNavigationLevel(String tag, String message, int level) {
        if (uiNavigationEnabled) {
            tag = String.format("UI Navigation: %s", tag);
            writeLogLine(tag, message);
        }
    }

    /**
     * Logs service event
     */
    public static void logServiceBind(String tag, String message) {
        logServiceBindLevel(tag, message, Log.INFO);
    }

    /**
     * Logs service event
     */
    public static void logServiceBindLevel(String tag, String message, int level) {
        if (serviceBindEnabled) {
            tag = String.format("Svc Bind: %s", tag);
            writeLogLine(tag, message);
        }
    }

    /**
     * Logs progress event
     */
    public static void logProgress(String tag, Activity activity) {
        logProgressLevel(tag, activity, Log.INFO);
    }

    /**
     * Logs progress event
     */
    public static void logProgressLevel(String tag, Activity activity, int level) {
        if (progressEnabled) {
            tag = String.format("Progress: %s", tag);
            // A null activity logs the text null instead of a class name.
            String message = activity != null ? activity.getClass().getSimpleName() : "null";
            writeLogLine(tag, message);
        }
    }

    /**
     * Logs tracker message
     */
    public static void logTracker(String tag, String functionName, String params) {
        logTrackerLevel(tag, functionName, params, Log.INFO);
    }

    /**
     * Logs tracker message
     */
    public static void logTrackerLevel(String tag, String functionName, String params, int level) {
        if (trackerEnabled) {
            // The tag and function name together fill the padded column, and params becomes the
            // message.
            tag = String.format("Tracker %s: %s", tag, functionName);
            writeLogLine(tag, params);
        }
    }

    /**
     * Logs apptimize event
     */
    public static void logApptimize(String message) {
        if (apptimizeEnabled) {
            // Passes a fixed tag, so the column always reads "Apptimize: " followed by padding.
            writeLogLine("Apptimize: ", message, Log.INFO);
        }
    }

    /**
     * Logs ads event
     */
    public static void logAdsLevel(String tag, String info, String state, int level) {
        if (adsEnabled) {
            tag = String.format("Ads %s: %s", tag, info);
            writeLogLine(tag, state, level);
        }
    }

    /**
     * Log chat event
     */
    public static void logChatLevel(String message, int level) {
        if (chatEnabled) {
            // Chat messages skip the 40-column padding and only get a "Chat: " prefix.
            message = String.format("Chat: %s", message);
            writeLog(message, level);
        }
    }

    public static void logChat(String message) {
        logChatLevel(message, Log.INFO);
    }

    public static void logInfo(String message) {
        writeLog(message, Log.INFO);
    }

    public static void logError(String message) {
        writeLog(message, Log.ERROR);
    }

    public static void writeLog(String message, int level) {
        if (isLoggingEnabled()) {
            // Only the five levels VERBOSE through ERROR write anything; any other level, such as
            // ASSERT, is dropped without output.
            switch (level) {
                case Log.VERBOSE:
                    // Concatenating with "" turns a null message into the text null before it
                    // reaches Log.
                    Log.v("Grog", "" + message);
                    break;
                case Log.DEBUG:
                    Log.d("Grog", "" + message);
                    break;
                case Log.INFO:
                    Log.i("Grog", "" + message);
                    break;
                case Log.WARN:
                    Log.w("Grog", "" + message);
                    break;
                case Log.ERROR:
                    Log.e("Grog", "" + message);
                    break;
            }
        } else {
            // Logging is disabled: forward to the crash reporter when enabled
            if (ApptimizeExperiments.isFabricLogReportEnabled()) {
                CrashReporter.logMessage(message);
            }
        }

    }

    public static boolean isLoggingEnabled() {
        // Returns false, so every writeLog call takes the crash reporter branch rather than
        // logcat.
        return false;
    }

    public static boolean isFileLoggingEnabled() {
        // Returns false; nothing in this class writes to a file.
        return false;
    }
}
