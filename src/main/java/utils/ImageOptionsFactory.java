package utils;

import com.bumptech.glide.request.RequestOptions;

/** The picture options the profile views load with. */
public final class ImageOptionsFactory {

    private ImageOptionsFactory() {
    }

    public static RequestOptions withPlaceholder(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }
}
