/*
 * Fills p with the display's size by passing it to Display.getSize.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.Display;

@SuppressLint("NewApi")
class DisplayCompat {
    static void getSize(Display display, Point p) {
        display.getSize(p);
    }
}
