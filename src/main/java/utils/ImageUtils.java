package utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestOptions;
import com.norravia.olx.R;

import java.io.File;

import di.AppComponent;

/** The profile picture's helpers: where the camera's picture goes, its rotation, the default picture. */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static RequestOptions getRotationTransformation(int rotation) {
        return RequestOptions.bitmapTransform(new Rotate(rotation)).placeholder(R.drawable.pic_avatar_1);
    }

    public static float getImageRotation(String rotation) {
        return TextUtils.isEmpty(rotation) ? 0 : Float.parseFloat(rotation);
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
}
