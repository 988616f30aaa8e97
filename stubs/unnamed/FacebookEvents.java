// Stand-in for the app's wrapper over the Facebook app-events logger (a tracking service, not rebuilt): calls are accepted and
// nothing is sent.
package unnamed;

public class FacebookEvents {
    public static void initFacebookSdk(Object... args) {
    }

    public static void activateApp(Object... args) {
    }

    public static void logTapCall(Object... args) {
    }

    public static void logTapSendMessage(Object... args) {
    }

    public static void logSuccessfulPost(Object... args) {
    }

    public static void logPurchase(Object... args) {
    }

    public static void logInstall(Object... args) {
    }

    public static void logLaunch(Object... args) {
    }

    public static void logDeeplinkLaunch(Object... args) {
    }
}
