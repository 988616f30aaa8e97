/*
 * Image helpers for caching, decoding and uploading. md5Hex turns a string into a hex key.
 * downloadBitmap keeps a copy of a remote image in the app files dir, reusing it while it is
 * younger than maxAge and otherwise downloading again when ConnectionChecker reports a connection;
 * decodeBitmapFile then decodes that file sampled towards a target size. uriToTypedFile resolves a
 * content URI to a file path and shrinks the image so its longer side is 1024. It then applies the
 * EXIF rotation through BitmapDecoder.rotateBitmap and writes a JPEG temp file wrapped as a
 * Retrofit TypedFile for upload.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norravia.olx.LeChuckApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit.mime.TypedFile;

public class ImageUtils {

    public static boolean isFilesDirAvailable() {
        return LeChuckApplication.getInstance().getFilesDir() != null;
    }

    /**
     * The path ends with a slash, or is null when the application has no files dir.
     */
    public static String getFilesDirPath() {
        String path;
        if (isFilesDirAvailable()) {
            path = LeChuckApplication.getInstance().getFilesDir().getPath() + "/";
        } else {
            path = null;
        }
        return path;
    }

    /**
     * Each digest byte becomes two lowercase hex digits, high nibble first, so the 16-byte MD5
     * gives 32 characters; masking avoids sign extension, so byte -1 (0xFF) gives "ff". If MD5 is
     * not available, the key is returned unchanged.
     */
    public static String md5Hex(String key) {
        String digestedKey = key;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(key.getBytes());

            byte[] b = md.digest();
            int size = b.length;
            StringBuilder h = new StringBuilder(size << 1);
            for (int i = 0; i < size; i++) {
                h.append(Character.forDigit((b[i] & 0xf0) >> 4, 16));
                h.append(Character.forDigit(b[i] & 0x0f, 16));
            }
            digestedKey = h.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestedKey;
    }

    public static Bitmap downloadBitmap(String url, String fileName, long maxAge, PointF sizeF) {
        InputStream is = null;
        FileOutputStream fos = null;

        File fileImage = new File(getFilesDirPath(), fileName);
        Bitmap bitmap = null;

        if (fileImage.exists()) {
            bitmap = decodeBitmapFile(fileImage, sizeF, 0);

            // drop the file if it is undecodable or old
            long oMaxAge = System.currentTimeMillis() - fileImage.lastModified();
            if (bitmap == null || oMaxAge > maxAge) {
                fileImage.delete();
                bitmap = null;
            }
        }

        // Without a usable cached file and without a connection, null is returned.
        if (bitmap == null && ConnectionChecker.isConnected()) {
            try {
                URL aURL = new URL(url);
                is = aURL.openStream();
                fos = new FileOutputStream(fileImage);
                // The response is first saved whole to the file and then decoded from it, so the
                // cached copy and the returned bitmap come from the same bytes.
                copyStreamOrFail(is, fos);
                bitmap = decodeBitmapFile(fileImage, sizeF, 0);
            } catch (Exception e) {
                // a failed download is not kept, and null is returned
                fileImage.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Failures are logged, not thrown, so the caller cannot tell a partial copy from a full one.
     */
    public static void copyStream(InputStream is, OutputStream os) {
        try {
            copyStreamOrFail(is, os);
        } catch (IOException e) {
            GrogLog.logInfo("ERROR: Could not copy stream. " + e.getMessage());
        }
    }

    /**
     * Reads 1 KB at a time until read returns -1. Neither stream is closed here; the caller owns
     * both.
     */
    private static void copyStreamOrFail(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        int count;
        while ((count = is.read(bytes, 0, bytes.length)) >= 0) {
            os.write(bytes, 0, count);
        }
    }

    /**
     * The file is opened twice: once for the bounds, once for the pixels. IO errors are printed
     * and give null.
     */
    public static Bitmap decodeBitmapFile(File fileImage, PointF sizeF, int rotate) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream ois = new FileInputStream(fileImage);
            BitmapFactory.decodeStream(ois, null, options);
            ois.close();

            int width = options.outWidth;
            int height = options.outHeight;

            if (width <= 0) { // a non-positive width marks an invalid bitmap file
                return null;
            }

            // Dimensions are halved before the search. For 4000x3000 with target 500x500:
            // 2000x1500, then factor 2 and 4 while both quotients exceed the target, stopping at 4
            // because 1500/4 is 375, so a 1000x750 bitmap is decoded.
            width = width / 2;
            height = height / 2;

            int scaleFactor = 1;
            while ((height / scaleFactor) > sizeF.y && (width / scaleFactor) > sizeF.x) {
                scaleFactor *= 2;
            }

            // On versions before Ice Cream Sandwich the factor is doubled again, for example from
            // 4 to 8.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                scaleFactor *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inDither = true;
            // RGB_565 uses half the memory of ARGB_8888 but has no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = scaleFactor;

            // Only positive angles rotate; the rotated copy is filtered, and the unrotated decode
            // is not recycled.
            if (rotate > 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);

                FileInputStream rfis = new FileInputStream(fileImage);
                Bitmap oBitmap = BitmapFactory.decodeStream(rfis, null, options);
                rfis.close();
                Bitmap rotateBitmap = Bitmap.createBitmap(oBitmap, 0, 0, oBitmap.getWidth(), oBitmap.getHeight(), matrix, true);

                return rotateBitmap;
            } else {
                FileInputStream fis = new FileInputStream(fileImage);
                Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
                fis.close();
                return bitmap;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TypedFile uriToTypedFile(Context context, Uri imageUri) {

        // Returns null when the URI cannot be resolved to a file path.
        String imagePath = getRealPathFromUri(context, imageUri);

        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }

        // Only the bounds are decoded here, so no full-size bitmap is held while the sample factor
        // is chosen.
        int rotate = getExifRotation(imagePath);

        int maxSize = 1024;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1;

        // Halving needs both halves to be at least 1024: 3000x2000 stays at sample 1 because 1000
        // is under 1024, and the exact pass then gives 1024x682.
        while ((w / 2) >= maxSize && (h / 2) >= maxSize) {
            w /= 2;
            h /= 2;
            inSampleSize *= 2;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap oBitmap = BitmapFactory.decodeFile(imagePath, opts);
        Bitmap bitmap;

        if (w > h) {
            h = maxSize * h / w;
            w = maxSize;
        } else {
            w = maxSize * w / h;
            h = maxSize;
        }

        bitmap = Bitmap.createScaledBitmap(oBitmap, w, h, true);
        // The source is recycled only when scaling produced a new instance.
        if (bitmap != oBitmap) {
            oBitmap.recycle();
        } else {
            bitmap = oBitmap;
        }

        if (bitmap != null) {
            // Rotation comes after scaling, so a 90-degree turn makes 1024x682 into 682x1024.
            Bitmap rotatedBitmap = BitmapDecoder.rotateBitmap(LeChuckApplication.getInstance(), rotate, bitmap);
            if (rotatedBitmap != bitmap) {
                bitmap.recycle();
            } else {
                rotatedBitmap = bitmap;
            }
            try {
                // The temp file stays in the cache dir after upload preparation, and the bitmap is
                // recycled once the JPEG is written at quality 75.
                File file = File.createTempFile("postingImage", ".jpg", context.getCacheDir());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                fileOutputStream.close();
                rotatedBitmap.recycle();

                return new TypedFile("image/jpeg", file);

            } catch (Throwable x) {
                String msg = "ImageUtils :: Couldn't delete temp pictures";
                GrogLog.logError(msg);
                CrashReporter.logMessage(msg);
                CrashReporter.logException(x);
            }

        }

        return null;
    }

    /**
     * The mapping matches readExifOrientation in ImagePickerHelper; an unreadable file gives 0.
     */
    private static int getExifRotation(String path) {
        try {
            File imageFile = new File(path);
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int angle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
            return angle;
        } catch (IOException ignored) {
        }
        return 0;
    }

    /**
     * The context must be an Activity, because of the cast for managedQuery. The DATA column of
     * the first row is read; when the query gives no cursor, the path of the URI itself is used,
     * and a null URI gives null.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = null;
        if (contentUri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = ((Activity) context).managedQuery(contentUri, proj, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } else {
                path = contentUri.getPath();
            }

        }
        return path;
    }
}
