/*
 * Decodes bitmaps from the app's bundled assets for requests whose URI starts with the asset
 * prefix. It downsamples when the request needs it and reports each result as loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import java.io.IOException;
import java.io.InputStream;

class AssetBitmapLoader extends BitmapLoaderBase {
    /**
     * Length of the asset URI prefix; decodeRequest cuts this many characters off the URI to get
     * the path that AssetManager expects.
     */
    private static final int ASSET_PREFIX_LENGTH =
            "file:///android_asset/".length();

    private final AssetManager assets;

    public AssetBitmapLoader(Context context, ImageLoader2 picasso, Dispatcher dispatcher,
                             MemoryCache cache, Stats stats, ImageRequestBase request) {
        super(picasso, dispatcher, cache, stats, request);
        this.assets = context.getAssets();
    }

    @Override Bitmap decodeRequest(ImageRequest data) throws IOException {
        String filePath = data.uri.toString();
        String cleanPath = filePath.substring(ASSET_PREFIX_LENGTH);
        return decodeAsset(cleanPath);
    }

    @Override ImageLoader2.LoadedFrom getLoadedFrom() {
        return ImageLoader2.LoadedFrom.DISK;
    }

    Bitmap decodeAsset(String filePath) throws IOException {
        BitmapFactory.Options options = createOptions(request);
        if (requiresInSampleSize(options)) {
            InputStream is = null;
            // This first decode lets calculateInSampleSize work from what the options hold
            // afterwards; the bitmap it returns is ignored.
            try {
                is = assets.open(filePath);
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                Utils.closeQuietly(is);
            }
            calculateInSampleSize(request.targetWidth, request.targetHeight, options);
        }
        // A fresh stream is opened because the first one was read and closed.
        InputStream is = assets.open(filePath);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            Utils.closeQuietly(is);
        }
    }
}
