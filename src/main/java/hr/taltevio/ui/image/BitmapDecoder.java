package hr.taltevio.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * The framework's bitmap decoding, on unnamed.BitmapDecoder's sampling: streams as they are,
 * files scaled to a largest side.
 */
public class BitmapDecoder extends unnamed.BitmapDecoder {

    public Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    public Bitmap decodeFile(File file, int maxSide) {
        return decodeScaled(file, maxSide);
    }

    /**
     * The file decoded with at most maxSide pixels on its longer side (sampled, then scaled).
     */
    public static Bitmap decodeScaled(File file, int maxSide) {
        Bitmap bitmap = decodeSampledFile(file.getPath(), maxSide, maxSide);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
