package utils;

import android.content.Context;
import android.os.IBinder;
import android.util.TypedValue;

import com.norravia.olx.LeChuckApplication;

/** Sizes and keyboard handling for the later generation's views. */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void hideKeyboard(IBinder windowToken) {
        LeChuckApplication.hideKeyboard(windowToken);
    }
}
