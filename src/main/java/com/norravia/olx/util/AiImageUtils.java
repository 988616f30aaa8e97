package com.norravia.olx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photos for a new ad: where the camera writes them, how far to rotate them (EXIF) and scaling
 * large ones down.
 */
public class AiImageUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;
    static final int MAX_SIDE = 1024;

    public static int rotationForImage(Context context, ExifInterface exif) {
        if (exif == null) {
            return 0;
        }
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int rotationForImage(Context context, String path) {
        try {
            return rotationForImage(context, new ExifInterface(path));
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * True when the photo is larger than MAX_SIDE on a side.
     */
    public static boolean shoudScale(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Math.max(options.outWidth, options.outHeight) > MAX_SIDE;
    }

    /**
     * The photo decoded at most MAX_SIDE on a side.
     */
    public static Bitmap scaleImage(String path) {
        return hr.taltevio.ui.image.BitmapDecoder.decodeSampledFile(path, MAX_SIDE, MAX_SIDE);
    }

    /**
     * True when there is no mounted external storage for the camera to write to.
     */
    public static boolean isOnlyInternalStorageAvailable() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A new file for the camera's photo (type MEDIA_TYPE_IMAGE), null when none can be made.
     */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(folder, "IMG_" + stamp + ".jpg"));
    }
}
