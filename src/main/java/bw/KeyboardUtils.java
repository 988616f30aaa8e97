package bw;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The later screens' soft keyboard. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(View view) {
        hideKeyboard(view.getContext(), view);
    }

    /** Hides the keyboard that the view holds. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
