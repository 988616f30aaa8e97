package utils;

import android.text.TextUtils;

import java.util.Arrays;

/** The image types an ad's photo may have (PNG, JPEG, WebP); one whose type is unknown is let through. */
public final class ImageTypeChecker {

    private ImageTypeChecker() {
    }

    public static boolean isSupported(String mimeType) {
        return TextUtils.isEmpty(mimeType) || Arrays.asList("image/png", "image/jpeg", "image/webp").contains(mimeType);
    }
}
