package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size checks in dp, and scrolling a view into sight.
 */
public class ScreenUtils {

    public static boolean isScreenWidthAtMost(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density <= dp;
    }

    public static boolean isScreenHeightAtMost(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density <= dp;
    }

    /**
     * Asks the scrolling parents to bring the whole view on screen.
     */
    public static void requestVisibleOnScreen(View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        view.requestRectangleOnScreen(rect);
    }
}
