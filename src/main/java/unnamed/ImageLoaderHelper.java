/*
 * Wraps the Universal Image Loader singleton: init configures it once with memory and disk limits
 * and a downloader that adds an environment header, and the display helpers build per-call
 * DisplayImageOptions and pass them to that shared loader. init must run before any display call
 * because every helper uses the same ImageLoader instance. displayRoundedImage chains two loads,
 * using the first bitmap as the placeholder for the second, and displayColorPlaceholder tints a
 * shape drawable to use while loading.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norravia.olx.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class ImageLoaderHelper {

	/**
	 * Built lazily by displayCachedImage and then reused for every later call to it.
	 */
	private static DisplayImageOptions defaultOptions;
	/**
	 * Passed to the downloader as the extra argument of displayImageWithFlagsAndListener requests.
	 */
	private static MemoryCache memoryCache = new LruMemoryCache(800);

	public static void init(Context context) {

		// getExternalCacheDir returns null when shared storage is not available, so the internal
		// cache directory is used in that case.
		File cacheDir = context.getExternalCacheDir();

		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		// Limits are 10 MiB of memory cache (10 * 1024 * 1024 = 10,485,760 bytes), 50 MiB and 200
		// files on disk, five loader threads, and disk-cached images capped at 1080 by 1080.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
				.diskCacheExtraOptions(1080, 1080, null)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(200)
				.imageDownloader(new OriginHeaderDownloader(context))
				.threadPoolSize(5)
				.threadPriority(4)
				.diskCache(createDiskCache(cacheDir))
				.defaultDisplayImageOptions(options)
				.build();

		imageLoader.init(imageLoaderConfiguration);
	}

	/**
	 * The LruDiskCache constructor can throw IOException; the fallback UnlimitedDiskCache keeps
	 * disk caching working in the same directory but with no size or file-count cap.
	 */
	private static DiskCache createDiskCache(File cacheDir) {
		try {
			return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 200);
		} catch (IOException e) {
			return new UnlimitedDiskCache(cacheDir);
		}
	}

	// Tags image requests with the backend environment in use
	public static class OriginHeaderDownloader extends BaseImageDownloader {

		public OriginHeaderDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection createConnection(String imageUri, Object extra) throws IOException {

			HttpURLConnection connection = super.createConnection(imageUri, extra);

			// Environment 1 sends "Testing" and 2 sends "Staging"; any other value sends the
			// request without the header.
			if (UserSession.getEnvironment() == 1) {

				connection.setRequestProperty("X-Origin-OLX", "Testing");
			} else if (UserSession.getEnvironment() == 2) {

				connection.setRequestProperty("X-Origin-OLX", "Staging");
			}

			return connection;
		}
	}

	public static void displayImage(String uri, ImageView imageView, int placeholderId) {

		displayImageInMemory(uri, imageView, placeholderId, true);
	}

	/**
	 * The same resource is shown while loading, for a null or empty URI, and after a failure, so
	 * the view never stays blank; disk caching is always on and only memory caching varies.
	 */
	public static void displayImageInMemory(String uri, ImageView imageView, int placeholderId, boolean inMemory) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(inMemory)
				.cacheOnDisk(true)
				.showImageOnLoading(placeholderId)
				.showImageForEmptyUri(placeholderId)
				.showImageOnFail(placeholderId)
				.considerExifParams(true)
				.build();

		imageLoader.displayImage(uri, imageView, options);
	}

	public static void displayImageWithDrawable(String uri, ImageView imageView, Drawable placeholderId) {

		displayImageWithDrawableInMemory(uri, imageView, placeholderId, true);
	}

	/**
	 * Drawable twin of displayImageInMemory, used by displayRoundedImage to show a loaded bitmap
	 * as the placeholder.
	 */
	public static void displayImageWithDrawableInMemory(String uri, ImageView imageView, Drawable placeholderId, boolean inMemory) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(inMemory)
				.cacheOnDisk(true)
				.showImageOnLoading(placeholderId)
				.showImageForEmptyUri(placeholderId)
				.showImageOnFail(placeholderId)
				.considerExifParams(true)
				.build();

		imageLoader.displayImage(uri, imageView, options);
	}

	/**
	 * Static initializers run before any static method is called, so declaring this after the
	 * methods that use it is fine.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();

	public static void displayImageDefault(String url, ImageView im) {

		displayImageWithFlagsAndListener(url, im, true, true, null);
	}

	public static void displayImageWithCacheFlag(String url, ImageView im, boolean memoryCacheFlag) {

		displayImageWithListener(url, im, memoryCacheFlag, null);
	}

	public static void displayImageWithFlags(String url, ImageView im, boolean memoryCacheFlag, boolean diskCache) {

		displayImageWithFlagsAndListener(url, im, memoryCacheFlag, diskCache, null);
	}

	public static void displayImageWithListener(String url, ImageView im, boolean memoryCacheFlag, ImageLoadingListener listener) {

		displayImageWithFlagsAndListener(url, im, memoryCacheFlag, true, listener);
	}

	/**
	 * Unlike the placeholder variants, no loading or failure image is set here, so the view keeps
	 * its current content until the load finishes.
	 */
	public static void displayImageWithFlagsAndListener(String url, ImageView im, boolean memoryCacheFlag, boolean diskCache, ImageLoadingListener listener) {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(memoryCacheFlag)
				.cacheOnDisk(diskCache)
				.considerExifParams(true)
				.extraForDownloader(memoryCache)
				.build();

		imageLoader.displayImage(url, im, defaultOptions, listener);
	}

	public static void displayCachedImage(String url, ImageView im) {

		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}

		imageLoader.displayImage(url, im, defaultOptions);

	}

	public static void displayImageWithDefaultListener(String url, ImageView im, ImageLoadingListener listener) {

		displayImageWithListener(url, im, true, listener);
	}

	public static void displayRoundedImage(String url,
										   ImageView im,
										   String placeholderColor,
										   int placeholderId,
										   boolean cache) {

		displayRoundedImage(url, im, placeholderColor, placeholderId, false, 0, cache);
	}

	// Loads placeholderColor first, then shows url with that bitmap (blurred if asked) as its placeholder
	public static void displayRoundedImage(final String url,
										   final ImageView im,
										   String placeholderColor,
										   final int placeholderId,
										   final boolean blur,
										   final int blurStrength,
										   final boolean cache) {

		// The first load fetches the placeholderColor URI; only its outcome decides how url is
		// then shown.
		ImageLoadingListener listener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// If the first load fails, url is still shown, with the resource placeholder and
				// memory caching on regardless of cache.
				displayImage(url, im, placeholderId);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				// A missing or recycled bitmap cannot be wrapped as a drawable, so the resource
				// placeholder path is taken instead.
				if (bitmap == null || bitmap.isRecycled()) {
					displayImageInMemory(url, im, placeholderId, cache);
				} else {
					// With an empty url nothing is displayed at all, so the view keeps whatever it
					// showed before.
					if (!TextUtils.isEmpty(url)) {

						Bitmap placeholderBitmap;

						if (blur){

							placeholderBitmap = DisplayUtils.blurBitmap(bitmap, blurStrength);
						}else {
							placeholderBitmap = bitmap;
						}

						displayImageWithDrawableInMemory(url, im, new BitmapDrawable(placeholderBitmap), cache);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		};

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(cache)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		// loadImage is given no target view; the ImageView is only touched by the follow-up
		// display call in the listener.
		imageLoader.loadImage(placeholderColor, defaultOptions, listener);
	}

	public static void displayImageWithResourceDefault(String url, ImageView im, int radius) {

		ImageLoaderHelper.displayImageWithPlaceholder(url, im, radius, R.drawable.placeholder_list);
	}

	public static void displayImageWithPlaceholder(String url, ImageView im, int radius, int placeholderId) {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(placeholderId)
				.showImageForEmptyUri(placeholderId)
				.showImageOnFail(placeholderId)
				.displayer(new RoundedBitmapDisplayer(radius))
				.considerExifParams(true)
				.build();

		imageLoader.displayImage(url, im, defaultOptions);
	}

	public static void displayImageFullSize(String url, ImageView im) {

		// Passes Integer.MAX_VALUE as the corner radius to RoundedBitmapDisplayer with the default
		// list placeholder.
		ImageLoaderHelper.displayImageWithResourceDefault(url, im, Integer.MAX_VALUE);
	}

	public static void displayImageNoMemoryCache(String url, ImageView im) {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(false)
				.considerExifParams(true)
				.build();

		imageLoader.displayImage(url, im, defaultOptions);
	}

	public static void displayColorPlaceholder(String color, String url, ImageView im) {

		// mutate gives this drawable its own state, so setting the color does not change other
		// drawables loaded from the same resource; the cast requires the resource to be a
		// GradientDrawable shape.
		Drawable placeholder = ContextCompat.getDrawable(im.getContext().getApplicationContext(), R.drawable.drawable_placeholder).mutate();

		// A null or empty color falls back to fully transparent; any other string goes to
		// Color.parseColor, which throws IllegalArgumentException if it is not a valid color.
		String colorCode = TextUtils.isEmpty(color) ? "#00000000" : color;

		((GradientDrawable) placeholder).setColor(Color.parseColor(colorCode));

		// The tinted drawable shows only while loading; an empty URI or a failure shows the list
		// placeholder instead.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(R.drawable.placeholder_list)
				.showImageOnFail(R.drawable.placeholder_list)
				.considerExifParams(true)
				.build();

		imageLoader.displayImage(url, im, defaultOptions);
	}
}
