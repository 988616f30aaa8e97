/*
 * Thin wrappers over the Material Snackbar: make returns one unshown so the caller can change it
 * first, and the show overloads build and show one at once from a text or a string resource id.
 */
package utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Short messages at the bottom of the later screens. */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static Snackbar make(View view, String message, int duration) {
        return Snackbar.make(view, message, duration);
    }

    public static void show(View view, String message, int duration) {
        make(view, message, duration).show();
    }

    public static void show(View view, int messageRes, int duration) {
        Snackbar.make(view, messageRes, duration).show();
    }
}
