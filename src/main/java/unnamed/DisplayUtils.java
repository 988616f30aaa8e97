/*
 * Gives static access to the application's resources, colours, drawables and screen metrics
 * through LeChuckApplication's context, and blurs bitmaps. Each getter resolves its value anew on
 * every call. blurBitmap runs a horizontal pass into a scratch array, then a vertical pass back
 * into the pixel array.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norravia.olx.LeChuckApplication;

/**
 * Static access to the application's resources and display, for code that has no Context at
 * hand. ResourceProvider is the same getters under another name.
 */
public class DisplayUtils {

    public static Resources getResources() {
        return LeChuckApplication.getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getStringResource(int resId) {
        return getString(resId);
    }

    public static String getStringWithArgs(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public static String getQuantityStringWithArgs(int resId, int quantity, Object... args) {
        return getResources().getQuantityString(resId, quantity, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(LeChuckApplication.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(LeChuckApplication.getContext(), resId);
    }

    /** A dimension in whole pixels. */
    public static int getIntOrDimension(int resId) {
        // getDimensionPixelSize converts the dimension to pixels and rounds it to a whole number,
        // so a dp value depends on the device density.
        return getResources().getDimensionPixelSize(resId);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * A box blur of the given radius in pixels, run horizontally then vertically over a copy of
     * the bitmap.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        // The work is done on a mutable ARGB_8888 copy, so the source bitmap is left as it is and
        // alpha sits in the top byte as boxBlur expects. A radius below 1 returns that copy
        // unblurred.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // The first pass blurs rows: pixels are one apart and rows are w apart, with results going
        // into out. The second pass reads out as columns (pixels w apart, columns one apart) and
        // writes back into pixels, which setPixels then uses.
        boxBlur(pixels, out, w, h, radius, 1, w);
        boxBlur(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs every line of `length` pixels (step apart), lines being `lineStep` apart.
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line's ends, so n runs from 1 to 2*radius+1 and the
                // division never sees zero. With radius 2, i = 0 averages k = 0..2, giving n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255, which a signed shift would not do
                    // above 127.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each average: red values 255, 255 and 0 over n = 3
                // give 170.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
