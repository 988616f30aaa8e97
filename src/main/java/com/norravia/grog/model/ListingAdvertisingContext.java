/*
 * Builds the ad setup for a home or listing screen: a map from list position to Advertise, plus a
 * listener for ad events. The home factory uses category-only ads with null search terms; the
 * listing factory also passes search terms and filters to the provider. In both listeners adLoaded
 * does nothing, adOpened reports tracking with the category split into parent and sub ids, and
 * adFailedToLoad hands the ad back to the adapter for removal. Instances come only from the two
 * factories.
 */
package com.norravia.grog.model;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;

import java.util.Map;

import unnamed.AdRequestBuilder;
import unnamed.AdTargeting;
import unnamed.AdvertisingHost;
import unnamed.Tracking;
import unnamed.HomeFeedAdapter;

public class ListingAdvertisingContext {

	/**
	 * Static and resolved once when the class initializes, so the application instance must be
	 * available before this class is first used.
	 */
	private static AdRequestBuilder ADS_PROVIDER = LeChuckApplication.getInstance().getAdsProvider();

	private Category category;

	private String searchTerms;

	/**
	 * Keyed by list position; whatever the provider builds is stored as returned.
	 */
	private Map<Integer, Advertise> adsPositionsMap;

	private AdvertisingHost.AdvertisingListener adOpenedListener;

	/**
	 * Private, so contexts can only be created through the static factories.
	 */
	private ListingAdvertisingContext() {
	}

	public static ListingAdvertisingContext getHomeAdvertisingContext(
			HomeFeedAdapter listingAdapter,
			AdTargeting adTargeting,
			Category category) {
		ListingAdvertisingContext context = new ListingAdvertisingContext();
		context.category = category;
		// Home contexts never carry search terms, which is why home tracking omits them.
		context.searchTerms = null;
		context.adsPositionsMap = ADS_PROVIDER.buildCategoryAds(adTargeting, category);
		context.adOpenedListener = getHomeAdOpenedListener(listingAdapter, category);
		return context;
	}

	public static ListingAdvertisingContext getListingAdvertisingContext(
			HomeFeedAdapter listingAdapter,
			AdTargeting adTargeting,
			Category category,
			String searchTerms,
			Map<String, Filter> filters) {
        ListingAdvertisingContext context = new ListingAdvertisingContext();
        context.category = category;
        context.searchTerms = searchTerms;
        context.adsPositionsMap = ADS_PROVIDER.buildFilteredAds(adTargeting, category, searchTerms, filters);
        context.adOpenedListener = getListingAdOpenedListener(listingAdapter, category, searchTerms);
        return context;
    }

	private static AdvertisingHost.AdvertisingListener getListingAdOpenedListener(
			final HomeFeedAdapter listingAdapter,
			final Category category,
			final String searchTerms) {
		return new AdvertisingHost.AdvertisingListener() {
			@Override
			public void adLoaded(Advertise advertise) {
			}

			@Override
			public void adOpened(Advertise advertise) {
				// Splits the category for tracking. A subcategory with id 25 under parent 10 gives
				// (10, 25), a top-level category 10 gives (10, null), and a null category gives
				// (null, null).
				Integer categoryId = null, subCategoryId = null;
				if (category != null) {
					if (category.hasParentCategoryId()) {
						categoryId = category.getParentId();
						subCategoryId = category.getId();
					} else {
						categoryId = category.getId();
					}
				}
				// The listing variant also reports the search terms captured when the listener was
				// built.
				Tracking.trackListingAd(categoryId, subCategoryId, searchTerms, advertise);
			}

			@Override
			public void adFailedToLoad(Advertise advertise) {
				// The listing variant asks the adapter to remove the failed ad.
				listingAdapter.removeAd(advertise);
			}
		};
	}

	private static AdvertisingHost.AdvertisingListener getHomeAdOpenedListener(
			final HomeFeedAdapter listingAdapter,
			final Category category) {
		return new AdvertisingHost.AdvertisingListener() {
			@Override
			public void adLoaded(Advertise advertise) {
			}

			@Override
			public void adOpened(Advertise advertise) {
				Integer categoryId = null, subCategoryId = null;
				if (category != null) {
					if (category.hasParentCategoryId()) {
						categoryId = category.getParentId();
						subCategoryId = category.getId();
					} else {
						categoryId = category.getId();
					}
				}
				// Reports a welcome-screen ad without search terms; otherwise it matches the
				// listing listener.
				Tracking.trackWelcomeAd(categoryId, subCategoryId, advertise);
			}

			@Override
			public void adFailedToLoad(Advertise advertise) {
				// The home variant also asks the adapter to remove the failed ad.
				listingAdapter.removeAd(advertise);
			}
		};
	}

	public Category getCategory() {
		return category;
	}

	public String getSearchTerms() {
		return searchTerms;
	}

	public Map<Integer, Advertise> getAdsPositionsMap() {
		return adsPositionsMap;
	}

	public AdvertisingHost.AdvertisingListener getAdOpenedListener() {
		return adOpenedListener;
	}
}
