package utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;

/** Pictures from files and the network: their size, their rotation, how they load. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The bitmap shrunk to fit the given size, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float ratio = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }

    /** The degrees a photo file's camera turned it by. */
    public static float getImageRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static RequestOptions getImageLoadOptions() {
        return new RequestOptions().fitCenter();
    }
}
