/*
 * Uploads a list of gallery images to the image service one at a time and reports the ordered
 * results through a single callback. uploadImages first drops local images whose files are gone,
 * then uploadNext takes the head of the list. Online images become Image entries at once, while
 * local ones are scaled, rotated and saved as JPEG before the API call, and each success removes
 * the head and recurses. Both lists passed in are shared and mutated: images shrinks from the
 * front while imageResponse grows in the same order. The first failure ends the chain and is
 * passed to the caller's callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.norravia.grog.model.GalleryImage;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.smaug.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Used to upload multiple images to the image service and has one callback.
 */

public class ImageUploader {

    private static JarvisApi api;

    static {
        // Fetched once when the class loads, so ApiProvider must be ready before ImageUploader is
        // first used.
        api = ApiProvider.getInstance().getJarvisApi();
    }

    /**
     * Uploads images async one by one. When all the images have been 'uploaded' the callback is called
     * with the list of uploaded images.
     */
    public static void uploadImages(Context context, String progressText, List<GalleryImage> images, List<Image> imageResponse, Callback<List<Image>> callback) {
        // Both lists belong to the caller and are changed in place; images is trimmed here and
        // emptied as uploads succeed.
        removeMissingImages(images);
        PostingNotifications.updateUploadProgress(progressText);
        uploadNext(context, images, imageResponse, callback);
    }

    private static void uploadNext(Context context, List<GalleryImage> images, List<Image> imageResponse, Callback<List<Image>> callback) {
        // A null or empty list finishes at once, passing whatever imageResponse already holds and
        // a null Response.
        if (images == null || images.size() == 0) {
            // stops uploads because there are no more images
            callback.success(imageResponse, null);
        } else {
            GalleryImage galleryImage = images.get(0);
            if (!galleryImage.isAnOnlineImage()) {
                uploadPhoto(context, galleryImage.getFilePath(), galleryImage.getRotation(), createUploadCallback(context,
                        images, imageResponse, callback));
            } else {
                // Online images need no upload: the head is removed, an Image is built from its id
                // and thumbnail, and the next entry is handled directly. A run of online images
                // therefore recurses once per image on the same stack.
                images.remove(0);
                Image image = new Image();
                image.setId(String.valueOf(galleryImage.getImageId()));
                image.setThumbnail(String.valueOf(galleryImage.getThumbUri()));
                imageResponse.add(image);
                uploadNext(context, images, imageResponse, callback);
            }
        }
    }

    private static Callback<Image> createUploadCallback(final Context context, final List<GalleryImage> images, final List<Image> imageResponse, final Callback<List<Image>> callback) {
        return new Callback<Image>() {
            @Override
            public void success(Image image, Response response) {
                onImageUploaded(image, response);
            }

            private void onImageUploaded(Image image, Response response) {
                // The head is removed only after its upload succeeds, so after a failure the
                // failed image is still first in the list.
                images.remove(0);
                imageResponse.add(image);
                uploadNext(context, images, imageResponse, callback);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure stops the chain: no later images are attempted and nothing more is added
                // to imageResponse.
                callback.failure(error);
            }
        };
    }

    /**
     * Drops local images whose file no longer exists.
     */
    private static void removeMissingImages(List<GalleryImage> images) {
        // make sure all images exist
        for (int i = 0; i < images.size(); i++) {
            // new File throws on a null path, so every entry needs a non-null file path here.
            String photoPath = images.get(i).getFilePath();
            if (!new File(photoPath).exists() && !images.get(i).isAnOnlineImage()) {
                // Stepping i back after a removal rechecks the element that shifted into this
                // index; without it, the image after each removed one would be skipped. Online
                // images stay even when their path has no file.
                images.remove(i);
                i--;
            }
        }
    }

    // Scales the photo, saves it and uploads it
    private static void uploadPhoto(Context context, String photoPath, int photoRotation, Callback<Image> callback) {
        // An empty path reports success with a null Image, so the chain continues and a null entry
        // lands in imageResponse.
        if (TextUtils.isEmpty(photoPath)) {
            callback.success(null, null);
            return;
        }
        // Get smaller scaled size of file from its original path
        String filePath = getFilesDirPath(context) + "camera.jpg";
        Bitmap thumbBm = scaleBitmap(photoPath, filePath, photoRotation, true);
        PostingNotifications.showUploadWithIcon(thumbBm);
        CallId callId = new CallId(ImageUploader.class.getSimpleName(),
                CallType.ADD_IMAGE);
        api.addImage(filePath, callId, callback);
    }

    private static boolean hasFilesDir(Context context) {
        return context.getFilesDir() != null;
    }

    private static String getFilesDirPath(Context context) {
        return hasFilesDir(context) ? context.getFilesDir().getPath() + "/" : null;
    }

    /**
     * Scales and rotates the image, saves it as JPEG to outFile and optionally returns a thumbnail.
     */
    private static Bitmap scaleBitmap(String imagePath, String outFile, int rotation, boolean createThumb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only the dimensions into options and
        // allocates no pixels.
        BitmapFactory.decodeFile(imagePath, options);

        int maxSize = 1024;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int inSampleSize = 1;

        // Halves while both sides stay at least 1024. For example, 4000x3000 becomes 2000x1500
        // with inSampleSize 2 and stops because 750 is below 1024, which keeps the decoded bitmap
        // near the target size.
        while (outWidth / 2 >= maxSize && outHeight / 2 >= maxSize) {
            outWidth /= 2;
            outHeight /= 2;
            inSampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap fullBitmap = BitmapFactory.decodeFile(imagePath, options);

        int scaledWidth;
        int scaledHeight;
        // The longer side becomes 1024 and the other keeps the ratio, so 2000x1500 gives 1024x768.
        // Square and portrait images take the else branch with height 1024, and images smaller
        // than 1024 are scaled up.
        if (outWidth > outHeight) {
            scaledWidth = maxSize;
            scaledHeight = (maxSize * outHeight) / outWidth;
        } else {
            scaledWidth = (maxSize * outWidth) / outHeight;
            scaledHeight = maxSize;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(fullBitmap,
                scaledWidth, scaledHeight, true);

        // createScaledBitmap can return its source when the size already matches, so recycling
        // only when they differ avoids freeing the bitmap still in use.
        if (scaledBitmap != fullBitmap) {
            fullBitmap.recycle();
            fullBitmap = scaledBitmap;
        }

        // Only positive rotations are applied; the matrix turns the scaled bitmap by that many
        // degrees and createBitmap produces the rotated copy.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);

            scaledBitmap = Bitmap.createBitmap(fullBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);

            if (scaledBitmap != fullBitmap) {
                fullBitmap.recycle();
                fullBitmap = scaledBitmap;
            }
        }

        try {
            FileOutputStream pg = new FileOutputStream(outFile);
            // Saves as JPEG at quality 75; if writing fails, the error is logged and the method
            // still goes on to build the thumbnail.
            fullBitmap.compress(Bitmap.CompressFormat.JPEG, 75, pg);
            pg.close();
        } catch (Exception ex) {
            GrogLog.logError(ex.getMessage());
            CrashReporter.logMessage("Unable to save " + outFile);
            CrashReporter.logException(ex);
        }

        Bitmap thumbBm = null;

        if (createThumb) {
            final int size = 512;
            // The thumbnail is always 512x512, so non-square photos are stretched.
            thumbBm = Bitmap.createScaledBitmap(fullBitmap, size, size, true);
            if (thumbBm != fullBitmap) {
                fullBitmap.recycle();
                fullBitmap = null;
            }
        } else {
            // Without a thumbnail the full bitmap is freed and null is returned.
            fullBitmap.recycle();
            fullBitmap = null;
        }
        return thumbBm;
    }

}
