/*
 * Wraps the Smaug API's Category as a Parcelable model and keeps class-wide caches of fetched
 * category trees. loadCategories and loadCategoriesForSession fill allCategories or
 * countryCategories on first use through fetchAllCategories and fetchCategories, which wrap each
 * top-level Category and its direct children. fetchAllCategories first stores, for each child id,
 * the MD5 of the parent's pinOn icon URL. Off the main thread, the private constructor uses that
 * hash to name PNG icon files in the app cache directory. Optionals and filters are fetched per
 * category from SmaugApi, and clearCache drops both category lists.
 */
package com.norravia.olx.smaug.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norravia.olx.activity.OlxApplication;
import com.norravia.olx.smaug.AnalyticsSetup;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;
import com.norravia.olx.util.MD5;
import com.norravia.olx.util.NoConnectionRunnable;
import com.norravia.olx.util.Rest;
import com.norravia.olx.api.smaug.model.Categories;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.smaug.api.model.CategoryFilter;
import com.norravia.smaug.api.model.CategoryFilters;
import com.norravia.olx.api.smaug.model.CategoryOptional;
import com.norravia.smaug.api.model.CategoryOptionals;
import com.norravia.olx.api.smaug.model.Icons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmaugCategory implements Parcelable {

	/**
	 * Cache filled by fetchCategories; it is not keyed by country.
	 */
	private static ArrayList<SmaugCategory> countryCategories;
	/**
	 * Cache filled by fetchAllCategories for AppConfig.getCountryId().
	 */
	private static ArrayList<SmaugCategory> allCategories;
	
	/**
	 * Maps child category id to the MD5 of its parent's pinOn URL, which serves as the icon file
	 * name; created lazily and never cleared.
	 */
	private static SparseArray<String> iconHashes;

	private Category category;
	/**
	 * Wrapped direct children. This stays null until buildChildren runs, and buildChildren is
	 * never called on the children themselves.
	 */
	private ArrayList<SmaugCategory> children;

	/**
	 * Memo for getOptionals; null means not yet fetched or the last fetch failed.
	 */
	public ArrayList<CategoryOptionalItem> optionals;

	public ArrayList<SmaugCategory> getChildren() {
		return children;
	}

	/**
	 * Id-only instance: getChildren returns null, and getDisplayName returns the null name.
	 */
	public SmaugCategory(int id) {
		category = new Category();
		category.setId(id);
	}

	/**
	 * Copies id and name (used for both name and trName) from the other Category model, narrowing
	 * ids to int, and wraps one level of subcategories.
	 */
	public SmaugCategory(final com.norravia.olx.model.Category category) {
		this.category = new Category();
		this.category.setId((int) category.getId());
		this.category.setName(category.getName());
		this.category.setTrName(category.getName());
		final ArrayList<Category> children = new ArrayList<Category>(
				category.getSubcategories().size());
		this.category.setChildren(children);
		for (final com.norravia.olx.model.Category child : category.getSubcategories()) {
			children.add(new Category((int) child.getId(),
					child.getName(), child.getName()));
		}
		buildChildren();
	}

	/**
	 * Runs for every category built from API data. On the main thread it only stores the category;
	 * off it, it may download and write icon files.
	 */
	private SmaugCategory(Category category) {
		this.category = category;
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Not the main thread, so the icons can be downloaded and cached
			if (category.getIcons() != null) {
				// Each child's file name comes from its cached hash, but the image downloaded is
				// this category's pinOn icon. All children of one parent therefore share the same
				// picture under the same hash-based name.
				for (Category child : category.getChildren()) {
					int categoryId = child.getId();
					try {
						String loc = OlxApplication.getInstance().getCacheDir().toString()
								+ "/" + getIconHash(categoryId) + ".png";
						final File file = new File(loc);
						// An existing file is reused, so each icon is downloaded once per
						// cache-directory lifetime.
						if (!file.exists()) {
							Bitmap bitmap = Rest.downloadImage(this.category
									.getIcons().getPinOn());
							if (bitmap != null) {
								// Recreates an empty file before writing the PNG at quality 100.
								// The stream is closed in finally even if compress or flush
								// throws.
								file.delete();
								file.createNewFile();
								FileOutputStream fos = new FileOutputStream(
										file);
								try {
									bitmap.compress(Bitmap.CompressFormat.PNG, 100,
											fos);
									fos.flush();
								} finally {
									fos.close();
								}
							}
						}
					} catch (IOException e) {
						// A failed download or write for one child is logged, and the loop goes on
						// to the next child.
						AnalyticsSetup.debug(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Fetches when the cache is null or empty and otherwise returns the cached list. On
	 * IOException the context must be an Activity: a NoConnectionRunnable is posted to its UI
	 * thread, and a fresh empty list is returned without touching the cache.
	 */
	public static synchronized ArrayList<SmaugCategory> loadCategories(final Context context) {
		try {
			if (allCategories == null) {
				fetchAllCategories();
			} else {
				if (allCategories.size() == 0) {
					fetchAllCategories();
				} else {
					AnalyticsSetup.debug("Category already loaded, printing values");
					for (final SmaugCategory cat : allCategories) {
						AnalyticsSetup.debug(cat.getDisplayName());
					}
				}
			}
		} catch (IOException e) {
			final NoConnectionRunnable noConnectionRunnable = new NoConnectionRunnable(
					context, 1);
			((Activity) context).runOnUiThread(noConnectionRunnable);
			return new ArrayList<SmaugCategory>();
		}
		return allCategories;
	}

	/**
	 * The country is used only on a fetch. Once countryCategories is filled, later calls return it
	 * unchanged for any country until clearCache runs.
	 */
	public static synchronized ArrayList<SmaugCategory> loadCategoriesForSession(final Context context,
			final Country2 country) {
		try {
			if (countryCategories == null
					|| countryCategories.size() == 0) {
				fetchCategories(country);
			} else {
				AnalyticsSetup.debug("Category already loaded, printing values");
				for (SmaugCategory cat : countryCategories) {
					AnalyticsSetup.debug(cat.getDisplayName());
				}
			}
		} catch (IOException e) {
			AnalyticsSetup.debug("IOException in REST getResult "
					+ e.getMessage());
			final NoConnectionRunnable noConnectionRunnable = new NoConnectionRunnable(
					context, 1);
			((Activity) context).runOnUiThread(noConnectionRunnable);
			return new ArrayList<SmaugCategory>();
		}
		return countryCategories;
	}

	/**
	 * The categories of the client's country, fetched each time. On IOException the context must
	 * be an Activity, and an empty list is returned.
	 */
	public static ArrayList<SmaugCategory> loadCountryCategories(final Context context,
			final SmaugClient client) {
		try {
			ArrayList<SmaugCategory> result = new ArrayList<SmaugCategory>();
			for (final Category category : client.getCategories()) {
				// The wrapper is built before buildChildren, so the children get their own
				// icon-download pass in their constructors.
				SmaugCategory smaugCategory = new SmaugCategory(category);
				smaugCategory.buildChildren();
				result.add(smaugCategory);
			}
			return result;
		} catch (IOException e) {
			((Activity) context).runOnUiThread(new NoConnectionRunnable(context, 1));
			return new ArrayList<SmaugCategory>();
		}
	}

	public String getName() {
		return getDisplayName();
	}

	public String getDisplayName() {
        // TextUtils.isEmpty treats null as empty. For example, trName "Autos" with name "Cars"
        // shows "Autos", while an empty trName shows "Cars".
        return TextUtils.isEmpty(category.getTrName()) ? category.getName(): category.getTrName();
    }

	public Icons getIcons() {
		return category.getIcons();
	}

	/**
	 * Checks if category has icons
	 * 
	 * @return true if icons are set with a background and a home icon
	 */
	public boolean hasIcons() {
		return category.getIcons() != null
				&& category.getIcons().getBackground() != null
				&& category.getIcons().getHome() != null;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

	public int getId() {
		return category.getId();
	}

	/**
	 * Clear cache
	 */
	public static void clearCache() {
		// Only the two category lists are dropped; iconHashes and the optionals held by each
		// instance survive.
		allCategories = null;
		countryCategories = null;
	}

	/**
	 * The memo is not keyed by country, so the first successful country's optionals are returned
	 * on later calls. A failed response throws with the server's status message and leaves
	 * optionals null, so the next call retries.
	 */
	public ArrayList<CategoryOptionalItem> getOptionals(Country2 country)
			throws IOException {
		if (optionals == null) {

			CategoryOptionals categoryOptionals = SmaugApi.getInstance()
					.getCategoryOptionals(country.getId(), category.getId());
			optionals = null;
			if (categoryOptionals.isSuccess()) {
				optionals = new ArrayList<CategoryOptionalItem>(
						categoryOptionals.getOptionals().size());
				for (CategoryOptional optional : categoryOptionals
						.getOptionals()) {
					optionals.add(new CategoryOptionalItem(optional, country
							.getLanguage(), category));
				}
				AnalyticsSetup
						.debug("Form Optionals OK: " + categoryOptionals);
			} else {
				AnalyticsSetup.info("There was an error: "
						+ categoryOptionals.getStatusMessage());
				throw new IOException(categoryOptionals.getStatusMessage());
			}
		}
		return optionals;
	}

	/**
	 * Categories are considered equal if their id's are equal
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof SmaugCategory
				&& category.getId() == ((SmaugCategory) o).category.getId();
	}

	@Override
	public int hashCode() {
		// Returning the id keeps hashCode consistent with equals, which also compares only ids.
		return category.getId();
	}

	// Parcelable implementation //
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only id, name, trName and counter are written, in this order, which the Parcel
		// constructor must read back in the same order. Children, icons and optionals are lost
		// across a parcel.
		out.writeInt(category.getId());
		out.writeString(category.getName());
		out.writeString(category.getTrName());
		out.writeInt(category.getCounter());
	}

	public static final Parcelable.Creator<SmaugCategory> CREATOR = new Parcelable.Creator<SmaugCategory>() {
		@Override
		public SmaugCategory createFromParcel(Parcel in) {
			return new SmaugCategory(in);
		}

		@Override
		public SmaugCategory[] newArray(int size) {
			return new SmaugCategory[size];
		}
	};

	private SmaugCategory(Parcel in) {
		category = new Category();
		category.setId(in.readInt());
		category.setName(in.readString());
		category.setTrName(in.readString());
		category.setCounter(in.readInt());
	}

	/**
	 * Uses the current session's country. Every filter is wrapped as a holder before any item is
	 * built, so a failed response throws before any CategoryFilterItem is created.
	 */
	public static ArrayList<CategoryFilterItem> loadFilters(int categoryId)
			throws IOException {
		final Country2 country = AppConfig.getSession(
				OlxApplication.getInstance()).getCountry();
		CategoryFilters categoryFilters = SmaugApi.getInstance().getCategoryFilters(
				country.getId(), categoryId);
		final ArrayList<CategoryFilterHolder> categoryFilterHolders = new ArrayList<CategoryFilterHolder>();

		if (categoryFilters.isSuccess()) {
			for (final CategoryFilter filter : categoryFilters.getFilters()) {
				categoryFilterHolders.add(new CategoryFilterHolder(filter));
			}
			AnalyticsSetup.debug("CategoriesFilters OK: " + categoryFilters);
		} else {
			AnalyticsSetup.info("There was an error: "
					+ categoryFilters.getStatusMessage());
			throw new IOException(categoryFilters.getStatusMessage());
		}
		ArrayList<CategoryFilterItem> items = new ArrayList<CategoryFilterItem>();
		for (CategoryFilterHolder categoryFilterHolder : categoryFilterHolders) {
			items.add(new CategoryFilterItem(OlxApplication.getInstance(), categoryFilterHolder));
		}
		return items;
	}

	/**
	 * Replaces any previous children list. Each child is wrapped through the icon-downloading
	 * constructor, but grandchildren are not wrapped.
	 */
	private void buildChildren() {
		this.children = new ArrayList<SmaugCategory>();
		for (Category category : this.category.getChildren()) {
			SmaugCategory child = new SmaugCategory(category);
			this.children.add(child);
		}
	}

	/**
	 * countryCategories is replaced only on success. On failure it keeps its old value and the
	 * status message is rethrown as an IOException.
	 */
	private static synchronized void fetchCategories(Country2 country)
			throws IOException {
		Categories categories = SmaugApi.getInstance()
				.getCategories(country.getId());

		if (categories.isSuccess()) {
			countryCategories = new ArrayList<SmaugCategory>();
			for (final Category category : categories.getCategories()) {
				// Category id 17 is left out of the per-country list; fetchAllCategories keeps it.
				if(category.getId() != 17){
					
					SmaugCategory smaugCategory = new SmaugCategory(category);
					smaugCategory.buildChildren();
					countryCategories.add(smaugCategory);
				}
				
				
			}
			AnalyticsSetup.debug("Categories OK: " + categories);
		} else {
			AnalyticsSetup.info("There was an error: "
					+ categories.getStatusMessage());
			throw new IOException(categories.getStatusMessage());
		}
	}

	/**
	 * Every child of one parent receives the same hash, the MD5 of that parent's iconUrl. append
	 * also handles a key that is already present, in which case the newer hash overwrites the
	 * older one.
	 */
	private static void cacheIconHashes(List<Category> children,
			String iconUrl) {

		if (iconHashes == null) {
			iconHashes = new SparseArray<String>();
		}

		for (Category child : children) {
			iconHashes.append(child.getId(), MD5.md5(iconUrl));
		}
	}

	/**
	 * Returns null when no hashes have been cached yet or the id has no entry.
	 */
	public static String getIconHash(int childId) {

		if (iconHashes != null) {
			return iconHashes.get(childId, null);
		}

		return null;
	}
	
	/**
	 * Shares the class lock with loadCategories, which calls it while holding that lock; Java
	 * monitors are reentrant, so this does not deadlock.
	 */
	private static synchronized void fetchAllCategories() throws IOException {
		Categories categories = SmaugApi.getInstance()
				.getCategories(AppConfig.getCountryId());

		if (categories.isSuccess()) {
			allCategories = new ArrayList<SmaugCategory>();
			for (final Category category : categories.getCategories()) {
				Icons icons = category.getIcons();
				if (icons != null) {
					// Hashes must be cached before the SmaugCategory is constructed, because the
					// constructor's icon pass looks up getIconHash for each child.
					cacheIconHashes(category.getChildren(),
							icons.getPinOn());
				}
				SmaugCategory smaugCategory = new SmaugCategory(category);

				smaugCategory.buildChildren();
				allCategories.add(smaugCategory);
			}
			AnalyticsSetup.debug("Categories OK: " + categories);
		} else {
			AnalyticsSetup.info("There was an error: "
					+ categories.getStatusMessage());
			throw new IOException(categories.getStatusMessage());
		}
	}
}
