package utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestOptions;
import com.norravia.olx.R;
import com.norravia.olx.util.AiImageUtils;

import java.io.File;

import di.AppComponent;
import unnamed.ApiProvider;

/** Pictures from files and the network: their size, their rotation, how they load, their placeholders; the profile picture's file. */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static RequestOptions getRotationTransformation(int rotation) {
        return RequestOptions.bitmapTransform(new Rotate(rotation)).placeholder(R.drawable.pic_avatar_1);
    }

    /** The default picture: none, so the profile view shows its placeholder. */
    public static String getDefaultImage(int gender) {
        return null;
    }

    public static String getCapturedImagePath() {
        return new File(AppComponent.context.getCacheDir(), "profile.jpg").getPath();
    }

    public static Uri getCapturedImageUri() {
        return Uri.fromFile(new File(getCapturedImagePath()));
    }

    public static String getPathFromUri(Uri uri) {
        return uri.getPath();
    }

    /** The bitmap shrunk to fit the given size, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float ratio = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }

    /** The degrees a photo file's camera turned it by. */
    public static float getImageRotation(String path) {
        return AiImageUtils.rotationForImage(null, path);
    }

    public static int placeholder(int placeholder) {
        return placeholder;
    }

    /** The backend's icon of a top category (the same in every city and country). */
    public static String categoryIconUrl(String cityId, String countryId, String categoryId) {
        return ApiProvider.getInstance().getSmaugBaseUrl() + "/icons/" + categoryId + ".png";
    }

    public static int defaultImage() {
        return R.drawable.default_product_transparent;
    }

    public static RequestOptions getImageLoadOptions() {
        return new RequestOptions().fitCenter();
    }
}
