package mw;

import javax.inject.Provider;

/** The image loader under the name the main version's category holders import: the app's one loader (Glide). */
public class ImageLoader extends imageloader.ImageLoader {

    public static final Provider<ImageLoader> instance = ImageLoader::new;
}
