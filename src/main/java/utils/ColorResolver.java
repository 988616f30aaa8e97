package utils;

import android.content.Context;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import com.norravia.olx.LeChuckApplication;

/** Sizes and keyboard handling for the later generation's views. */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Opens the keyboard on the view that has the focus. */
    public static void showKeyboard() {
        ((InputMethodManager) LeChuckApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /** showKeyboard, under the names the PIN views call it by. */
    public static void update() {
        showKeyboard();
    }

    public static void refresh() {
        showKeyboard();
    }

    public static void hideKeyboard(IBinder windowToken) {
        LeChuckApplication.hideKeyboard(windowToken);
    }
}
