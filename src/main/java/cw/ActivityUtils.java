package cw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.norravia.olx.R;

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

    /** Asks before sorting by distance from the user's location: onAccept sorts, onDismiss is told otherwise. */
    public static void showLocationDialog(Context context, Runnable onAccept, DialogInterface.OnClickListener onDismiss) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.sorting_distance_dialog)
                .setPositiveButton(R.string.sorting_distance, (dialog, which) -> onAccept.run())
                .setNegativeButton(R.string.filters_remove_confirmation_cancel, onDismiss)
                .show();
    }
}
