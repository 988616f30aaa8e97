// Stand-in for the app's wrapper over the Crashlytics Answers events (a tracking service, not rebuilt): calls are accepted and
// nothing is sent.
package unnamed;

public class AnswersEventTracker {
    public static void logSearch2(Object... args) {
    }

    public static void logContentView(Object... args) {
    }
}
