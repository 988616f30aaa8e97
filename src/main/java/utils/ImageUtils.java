package utils;

import com.norravia.olx.R;

/** The placeholders images show while they load. */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static int placeholder(int placeholder) {
        return placeholder;
    }

    public static int defaultImage() {
        return R.drawable.default_product_transparent;
    }
}
