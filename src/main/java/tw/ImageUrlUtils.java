package tw;

/** The addresses of the market's images. */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /** An image of the market by its address or path: a path is taken on the market's site. */
    public static String getImageUrl(String marketCode, String uri) {
        return uri.startsWith("http") ? uri : "https://" + marketCode + "/" + uri;
    }
}
