// Stand-in for the app's wrapper over the AT Internet analytics SDK (a tracking service, not rebuilt): calls are accepted and
// nothing is sent.
package unnamed;

public class AtInternetTracker {
    public static void trackHomePage(Object... args) {
    }

    public static void trackStaticPage(Object... args) {
    }

    public static void trackPageView(Object... args) {
    }

    public static void trackListing(Object... args) {
    }

    public static void trackAdView(Object... args) {
    }

    public static void trackReply(Object... args) {
    }

    public static void trackCategoryPage(Object... args) {
    }

    public static void trackReplyAction(Object... args) {
    }

    public static void trackPostingEditSuccess(Object... args) {
    }

    public static void trackPostingSuccess(Object... args) {
    }
}
