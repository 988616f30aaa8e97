// Stand-in for the app's wrapper over the AdWords conversion-tracking SDK (a tracking service, not rebuilt): calls are accepted and
// nothing is sent.
package unnamed;

public class AdWordsConversionTracker {
    public static void trackConversions(Object... args) {
    }
}
