package ui;

import android.app.Activity;

/** What a screen does as it is left. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The keyboard goes away with the screen it was typing into. */
    public static void onPause(Activity activity) {
        cw.ActivityUtils.hideKeyboard(activity);
    }
}
