/*
 * Keeps one ImageLoader, created when this class loads, for ImageLoader.instance to return.
 */
package imageloader;

/** The app's one image loader. */
public final class ImageLoaderProvider {

    public static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    private final ImageLoader imageLoader = new ImageLoader();

    private ImageLoaderProvider() {
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
