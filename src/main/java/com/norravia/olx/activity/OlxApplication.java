/*
 * Process-wide setup and shared state. onCreate records the instance for the static getInstance
 * accessor, initializes networking and analytics, bumps the stored launch count and configures the
 * universal image loader. The application then holds the category navigation stack that the
 * browsing screens push and pop, and it opens the database only when it is first requested.
 */
package com.norravia.olx.activity;

import android.app.Application;
import android.content.Context;

import com.AdX.tag.AdXConnect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norravia.olx.model.Item2;
import com.norravia.olx.model.OlxDatabase;
import com.norravia.olx.smaug.AnalyticsSetup;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.smaug.network.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class OlxApplication extends Application {

	// navigation stack of the browsed categories
	private Stack<SmaugCategory> categoryStack;

	public OlxDatabase model;

	// the ad last opened from the listings
	public Item2 adModel;

	private static OlxApplication instance;

	public static OlxApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The instance is assigned before any other step, so getInstance returns this object
		// during the rest of startup. It returns null before onCreate runs.
		instance = this;
		NetworkManager.init();
		// one more launch for the rate dialog's count
		AppConfig.getPreferences(this).edit().putInt(AppConfig.LAUNCH_COUNT, AppConfig.getLaunchCount(this) + 1).apply();

		Context ctx = this.getApplicationContext();
		boolean loggingEnabled = !AppConfig.isLoggingDisabled(this);
		AnalyticsSetup.init();
		AdXConnect.a(ctx, loggingEnabled);

		// The stack starts empty, and SubcategoryList finishes at once when it finds it empty.
		categoryStack = new Stack<SmaugCategory>();

		// image loader setup: 2 MB memory cache, disc cache in the app cache directory
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils
				.getCacheDirectory(getApplicationContext());
		// Debug logs are on and each image is kept in memory at one size only. Disc cache files
		// are named by hash code, and the default display options clear the view before loading
		// and cache images both in memory and on disc.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext()).denyCacheImageMultipleSizesInMemory()
						.writeDebugLogs()
						.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
						.diskCache(
								new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
						.diskCacheFileNameGenerator(
								new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
						.defaultDisplayImageOptions(
								new DisplayImageOptions.Builder().resetViewBeforeLoading()
										.cacheInMemory().cacheOnDisc().build()).build());
	}

	public final synchronized Stack<SmaugCategory> getCategoryStack() {
		return this.categoryStack;
	}

	public final void setCategoryStack(Stack<SmaugCategory> stack) {
		this.categoryStack = stack;
	}

	/**
	 * The database opens on first use. If create throws IOException, the field stays null and the
	 * next call tries again.
	 */
	public final OlxDatabase getModel() throws IOException {
		if (model == null) {
			model = OlxDatabase.create(this);
		}
		return model;
	}

}
