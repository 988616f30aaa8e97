package util;

import android.view.View;

/** Where a view stands in its window, in pixels. */
public final class ViewPositions {

    private ViewPositions() {
    }

    public static int getTop(View view) {
        int[] position = new int[2];
        view.getLocationInWindow(position);
        return position[1];
    }

    public static int getBottom(View view) {
        return getTop(view) + view.getHeight();
    }
}
