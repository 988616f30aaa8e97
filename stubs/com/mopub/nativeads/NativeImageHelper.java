package com.mopub.nativeads;

import android.widget.ImageView;

/**
 * Stand-in for the MoPub SDK's image helper: ads bring no images here, so the view is cleared.
 */
public class NativeImageHelper {

    public static void loadImageView(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
