package cw;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Small helpers on a screen. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Closes the soft keyboard of the screen's focused view, if there is one. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
