/*
 * Builds an image chooser that offers the camera and/or the gallery, and turns the picked result
 * into a bitmap whose longer side is 1024 pixels, corrected for orientation. Camera intents write
 * to a "tempImage" file in the cache dir, and loadBitmapFromResultAt reads back from that same
 * file when the result looks like a camera shot. Decoding samples by powers of two, then scales
 * exactly to size. Orientation comes from EXIF for camera files and from the MediaStore
 * orientation column for gallery picks. Further helpers save bitmaps as PNG or JPEG files.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.norravia.olx.R;
import com.norravia.olx.model.ImagePickerIntentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.norravia.olx.model.ImagePickerIntentType.CAMERA;
import static com.norravia.olx.model.ImagePickerIntentType.GALLERY;

public class ImagePickerHelper {
    public static Intent createPickerIntent(Context context) {
        return createChooserIntent(context, CAMERA, GALLERY);
    }

    /**
     * One base intent is built per requested action, in the given order; actions other than CAMERA
     * and GALLERY add nothing. With no actions at all, the result is null.
     */
    public static Intent createChooserIntent(Context context, ImagePickerIntentType... actions) {
        Intent chooserIntent = null;

        Intent cameraIntent;
        Intent galleryIntent;
        List<Intent> wrappedIntents = new ArrayList<Intent>();
        for (ImagePickerIntentType action : actions) {
            if (CAMERA == action) {
                cameraIntent = createCameraIntent(context);
                wrappedIntents.add(cameraIntent);
            } else if (GALLERY == action) {
                galleryIntent = createGalleryIntent();
                wrappedIntents.add(galleryIntent);
            }
        }

        // Each base intent is expanded into one copy per app that can handle it, so the chooser
        // lists concrete apps.
        List<Intent> checkedIntents = createPackageIntents(context, wrappedIntents);
        if (checkedIntents.isEmpty()) {
            // No package is seen to handle them, so the chooser gets the plain intents.
            checkedIntents = wrappedIntents;
        }
        if (!checkedIntents.isEmpty()) {
            // The last intent becomes the chooser's main target and is removed from the list, so
            // EXTRA_INITIAL_INTENTS holds only the others. With camera app A and gallery apps B
            // and C, C is the target and A and B are the extras.
            chooserIntent = Intent.createChooser(popLast(checkedIntents), context.getString(R.string.choose_action));
            Parcelable[] parcelableIntents = checkedIntents.toArray(new Parcelable[0]);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, parcelableIntents);
        }

        return chooserIntent;
    }

    /**
     * Throws on an empty list; the caller only reaches this after checking that the list is not
     * empty.
     */
    private static Intent popLast(List<Intent> list) {
        return list.remove(list.size() - 1);
    }

    private static Intent createGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private static Intent createCameraIntent(Context context) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("return-data", true);
        // EXTRA_OUTPUT points the camera at the same tempImage cache file that
        // loadBitmapFromResult reads, so the two must keep using the same name.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileToUri(getTempImageFile(context)));
        return cameraIntent;
    }

    /**
     * Create intents for every package supporting the given intent.
     */
    private static List<Intent> createPackageIntents(Context context, Iterable<Intent> wrappedIntents) {
        // A pinned copy is added for each ResolveInfo, so a package that offers several matching
        // activities appears once per activity, and the order of the input intents is kept.
        List<Intent> checkedIntents = new ArrayList<Intent>();
        for (Intent intent : wrappedIntents) {
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfoList) {
                String packageName = info.activityInfo.packageName;
                Intent nameIntent = new Intent(intent);
                nameIntent.setPackage(packageName);
                checkedIntents.add(nameIntent);
            }
        }
        return checkedIntents;
    }


    /**
     * Load bitmap taken from Intent result.
     */
    public static Bitmap loadBitmapFromResult(Context context, int resultCode, Intent data) {
        return loadBitmapFromResultAt(context, resultCode, data, "tempImage");
    }

    /**
     * Returns null unless resultCode is RESULT_OK. The path names the cache file that a camera
     * shot was written to.
     */
    public static Bitmap loadBitmapFromResultAt(Context context, int resultCode, Intent data, String path) {
        Bitmap bitmap = null;
        File file = getCacheFile(context, path);
        boolean isCamera = true;
        Uri bitmapUri = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                bitmapUri = data.getData();
            }
            // A camera result is assumed when there is no data, no URI, or a URI whose text
            // contains the cache file path; in that case the bitmap is read from the file itself.
            if (data == null || bitmapUri == null || bitmapUri.toString().contains(file.toString())) {
                isCamera = true;
            } else {
                isCamera = false;
            }
            if (isCamera) {
                bitmapUri = fileToUri(file);
            }
            bitmap = decodeScaledBitmap(context, bitmapUri);
            // The orientation source follows the same choice, because EXIF can only be read from a
            // file path while gallery URIs are queried through MediaStore.
            bitmap = rotateBitmap(bitmap, readOrientation(context, bitmapUri, isCamera));
        }
        return bitmap;
    }

    /**
     * Target length of the longer side for decodeScaledBitmap; the values in the examples below
     * assume 1024.
     */
    static private int maxSize = 1024;

    /**
     * The image is first loaded in full through MediaStore only to learn its size; any IOException
     * there is logged and gives null.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri bitmapUri) {
        Bitmap bitmap = null;
        Bitmap bm = null;
        int width, height;
        int inSampleSize = 1;
        try {
            bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), bitmapUri);
            width = bm.getWidth();
            height = bm.getHeight();
        } catch (IOException e) {
            GrogLog.logError(e.getMessage());
            return null;
        }

        // Halving goes on while both halves stay at least maxSize: 4000x3000 becomes 2000x1500
        // with sample 2, then stops because 1500/2 is under 1024.
        while ((width / 2) >= maxSize && (height / 2) >= maxSize) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        bitmap = decodeSampled(context, bitmapUri, options.inSampleSize);

        if (bitmap != null) {
            // 2nd pass for the final size
            if (width > height) {
                // The exact pass fits the longer side to maxSize, multiplying before dividing so
                // that integer division keeps the ratio: 2000x1500 gives 1024x768.
                height = maxSize * height / width;
                width = maxSize;
            } else {
                width = maxSize * width / height;
                height = maxSize;
            }
            bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can hand back the same instance when the size already matches, so
            // the source is recycled only when a new bitmap was made.
            if (bm != bitmap) {
                bitmap.recycle();
            } else {
                bm = bitmap;
            }
            bitmap = bm;
        }
        return bitmap;
    }

    /**
     * Writes to the file path of the URI. PNG is lossless, so the quality value is ignored. Any
     * exception is only printed, and the stream is closed in every case.
     */
    public static void saveAsPng(Uri fileUri, Bitmap bitmap) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(fileUri.getPath());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                GrogLog.logError(e.getMessage());
            }
        }
    }

    public static Uri getTempImageUri(Context context, int resultCode) {
        return getImageUri(context, resultCode, "tempImage");
    }

    /**
     * Uri.parse on a bare absolute path gives a URI without a file scheme, unlike fileToUri. The
     * result is null when resultCode is not RESULT_OK.
     */
    public static Uri getImageUri(Context context, int resultCode, String path) {
        File imageFile = getImageFile(context, resultCode, path);
        return imageFile != null ? Uri.parse(imageFile.getAbsolutePath()) : null;
    }

    public static File saveAsJpeg(Context context, Bitmap bitmap, String fileName) {
        return compressAndSave(context, bitmap, fileName);
    }

    /**
     * The whole JPEG, at quality 100, is built in memory before it is written to the external
     * files dir.
     */
    private static File compressAndSave(Context context, Bitmap bitmap, String fileName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] data = outputStream.toByteArray();

        return writeBytesToFile(context, data, fileName);
    }

    /**
     * The File is returned even when writing failed, because failures are only printed, so callers
     * cannot tell from the result alone.
     */
    private static File writeBytesToFile(Context context, byte[] data, String fileName) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return file;
    }

    /**
     * The cache file and its directory are set up whatever the result code, but the file is
     * returned only for RESULT_OK.
     */
    public static File getImageFile(Context context, int resultCode, String imagePath) {
        File file = getCacheFile(context, imagePath);
        return resultCode == Activity.RESULT_OK ? file : null;
    }

    private static Uri fileToUri(File file) {
        return Uri.fromFile(file);
    }

    private static File getTempImageFile(Context context) {
        return getCacheFile(context, "tempImage");
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, so the internal cache
     * dir is used instead; mkdirs makes sure the folder exists before anything writes to it.
     */
    private static File getCacheFile(Context context, String imageFileName) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, imageFileName);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Opening goes through the ContentResolver, so both file and content URIs can be decoded; a
     * missing file is logged.
     */
    private static Bitmap decodeSampled(Context context, Uri bitmapUri, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        AssetFileDescriptor fd = null;

        try {
            ContentResolver cr = context.getContentResolver();
            fd = cr.openAssetFileDescriptor(bitmapUri, "r");
        } catch (FileNotFoundException e) {
            GrogLog.logError(e.getMessage());
        }

        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
        try {
            fd.close();
        } catch (IOException e) {
            GrogLog.logError(e.getMessage());
        }
        return bitmap;
    }

    private static int readOrientation(Context photo, Uri photoPath, boolean isCamera) {
        return isCamera
                ? readExifOrientation(photo, photoPath)
                : readMediaOrientation(photo, photoPath);
    }

    /**
     * EXIF is read from the URI path, so this only works for file URIs. ROTATE_90, 180 and 270 map
     * to their angles, and every other value, including flips, gives 0, as does any exception,
     * which is logged.
     */
    private static int readExifOrientation(Context context, Uri photoPath) {
        ExifInterface exif;
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(photoPath, null);
            exif = new ExifInterface(photoPath.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            GrogLog.logError(e.getMessage());
        }
        return rotate;
    }

    /**
     * The ORIENTATION column of the first row is read. A null cursor, an empty result or any
     * exception leaves the value at 0, and the cursor is always closed.
     */
    public static int readMediaOrientation(Context context, Uri photoPath) {
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = null;
        int orientation = 0;

        try {
            cur = context.getContentResolver().query(photoPath, orientationColumn, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            }
        } catch (Exception e) {
            // the orientation stays 0
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return orientation;
    }

    /**
     * A null bitmap or a zero angle is passed through. Otherwise a filtered rotated copy is
     * returned, and the original is not recycled here.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (bitmap != null && rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

}
