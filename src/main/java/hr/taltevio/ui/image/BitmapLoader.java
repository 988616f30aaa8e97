package hr.taltevio.ui.image;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Loads a photo scaled to a largest side (BitmapDecoder.decodeScaled).
 */
public class BitmapLoader extends BitmapDecoder {

    public static Bitmap loadScaled(File file, int maxSide) {
        return decodeScaled(file, maxSide);
    }
}
