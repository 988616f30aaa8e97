package abtest;

import android.app.Activity;

import navigation.ActivityRouter;

/** Opens the landing (the home with its tabs) in place of the given screen. */
public final class AbTestService {

    private AbTestService() {
    }

    public static void startLanding(Activity activity) {
        activity.startActivity(ActivityRouter.landingIntent());
        activity.finish();
    }
}
