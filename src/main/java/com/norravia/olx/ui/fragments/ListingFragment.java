/*
 * Runs a search or category listing screen that fetches sponsored items first and then pages of
 * regular items, widening the search from city to state to country when a level runs out of
 * results. getItems may first ask for an inferred category, then continueGettingItems either
 * requests the featured items or builds the page request; each response feeds back into getItems
 * until the regular page arrives through setResponse. State shared across these steps (listItems,
 * itemsArguments, currentRegionForItems and the per-region id sets) is reset together by onRefresh
 * and by a location change, and is written to and read back from the saved instance state. Menu,
 * filter, posting, map-location and saved-search actions hand off to other screens or helpers.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.grog.model.ListingAdvertisingContext;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.arguments.CategoriesArguments;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Categories;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.InferredCategory;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.helpers.FilterManager;
import com.norravia.olx.model.RegionType;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.SavedSearch;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.ListingActivity;
import com.norravia.olx.ui.activities.ServiceActivity;
import com.norravia.olx.ui.views.ProximityButtonView;
import com.norravia.olx.ui.views.SaveSearchButtonView;
import com.norravia.olx.ui.views.controls.SortFieldView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import unnamed.ApptimizeExperiments;
import unnamed.MixpanelTracker;
import unnamed.AdStatus.RegionScope;
import unnamed.NavigationIntents;
import unnamed.PaginatedListAdapter;
import unnamed.HomeFeedAdapter;
import unnamed.ScrollAnimationListener;
import unnamed.BundleJson;
import unnamed.FrequencyCounter;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.SavedSearchHelper;
import unnamed.Tracking;
import unnamed.DeviceInfo;
import unnamed.ItemData;
import unnamed.ItemClickListener;
import unnamed.CategorySelection;
import unnamed.ListingViewMode;
import unnamed.AnalyticsScreen;
import unnamed.SearchType;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

/**
 * It shows a list of items and {@link FilterFragment}
 */
public class ListingFragment extends BaseFragment
	implements SwipeRefreshLayout.OnRefreshListener,
	View.OnClickListener, PaginatedListAdapter.OnLoadMoreListener,
	HomeFeedAdapter.ItemBindListener, ItemClickListener {
	/**
	 * Call ids that tie the featured-items and inferred-category requests to the callbacks
	 * registered in onStart.
	 */
	private final CallId featuredItemsCallId = new CallId(this, CallType.GET_LISTING_FEATURED_ITEMS);
	private final CallId inferredCategoryCallId = new CallId(this, CallType.INFERRED_CATEGORY);
	/**
	 * Request code for the item detail screen; onActivityResult uses its returned position to
	 * adjust the restore index.
	 */
	private final static int LISTING_EVENT_CODE = 7001;
	/**
	 * Request id for the categories call, matched in setResponse against the response's id.
	 */
	private final static String REQUEST_ID_CATEGORY = "categories_request_id";
	/**
	 * Keys below name entries in the saved-instance Bundle, except those read from the fragment
	 * arguments in loadArgumentValues, which use separate keys such as "categoryId" and
	 * "searchString".
	 */
	private final static String LIST_ITEMS_EXTRA_TAG = "list_items";
	private final static String ITEMS_ARGUMENTS_EXTRA_TAG = "items_arguments";
	private final static String PREVIOUS_LIST_ITEM_INDEX_TAG = "previous_item_index";
	private final static String PREVIOUS_LIST_ITEM_OFFSET_TAG = "previous_item_offset";
	private final static String ITEMS_REGIONS_EXTRA_TAG = "items_regions";
	private final static String ITEMS_BY_REGION_EXTRA_TAG = "item_by_region";
	private final static String CATEGORY_EXTRA_TAG = "category";
	private final static String IS_ORIGINAL_RESULTS_EXTRA_TAG = "is_original_results";
	private final static String CURRENT_REGION_EXTRA_TAG = "current_region_for_items";
	private final static String CATEGORY_ID_EXTRA_TAG = "category_id";
	private final static String CATEGORY_ID_ARGUMENT_TAG = "categoryId";
	private final static String AMOUNT_OF_FEATURED_ADS_EXTRA_TAG = "amount_of_featured_ads";
	private final static String IS_FEATURED_ITEMS_RETRIEVED_EXTRA_TAG = "is_featured_ads_retrieved";
	private final static String SAVED_SEARCH_EXTRA_TAG = "saved_search";
	private final static String SEARCH_STRING_EXTRA_TAG = "searchString";
	private final static String SEARCH_RESULTS_EXTRA_TAG = "search_results";
	private final static String ITEMS_EXTRA_TAG = "items_response";
	private final static String IS_SEARCH_TRACKED_EXTRA_TAG = "is_search_tracked";
	/**
	 * Upper bound on featured items asked for per listing, also used by onReload to tell a list of
	 * featured items alone from one with regular items.
	 */
	private final static int MAX_FEATURED_ADS = 4;

	/**
	 * Set by both inferred-category outcomes and not cleared anywhere here, so within one fragment
	 * instance the inference request is made at most once.
	 */
	private boolean isCategoryInferred;
	/**
	 * Starts at Integer.MIN_VALUE so the first computed bucket distance always differs from it;
	 * reset to the same value when a new map location is chosen.
	 */
	private int lastDistance = Integer.MIN_VALUE;

	private SwipeRefreshLayout layoutSwipeRefresh;

	private RecyclerView recyclerItemsList;

	private TextView txtAmountOfResults;

	private ScrollView scrollviewEmptyScreen;

	private CoordinatorLayout coordinatorLayout;

	private RelativeLayout layoutListingMetadata;

	private Button btnFilter;

	private ProximityButtonView btnProximity;

	private TextView fabPost;

	private View view;

	private ListingActivity listingActivity;

	private PaginatedItems itemsResponse;

	private StaggeredGridLayoutManager layoutManager;

	private HomeFeedAdapter adapterItems;

	private ScrollAnimationListener animationScrollListener;

	private ItemsArguments itemsArguments;

	private String itemsRequestId;

	/**
	 * Category id from the arguments or saved state; -1 means no category, and
	 * retrieveCategoryIfNeeded skips any category lookup in that case.
	 */
	private int categoryId;

	/**
	 * Number of featured items at the head of listItems; removeFeaturedItems and updateMetadataBar
	 * rely on them occupying exactly the first positions.
	 */
	private int amountOfFeaturedAds = 0;

	/**
	 * Scroll index and pixel offset of the first visible row, captured before leaving the list and
	 * used to scroll back after rebuilding it.
	 */
	private int previousOffset;

	private int previousIndex;

	/**
	 * Adapter position of the last tapped item, compared with the position the detail screen
	 * returns.
	 */
	private int positionLastItemSelected = 0;

	private Category category;

	/**
	 * False until the featured-items call has finished with either outcome; while false,
	 * continueGettingItems requests featured items instead of a page.
	 */
	private boolean isFeaturedItemsRetrieved = false;

	private PaginatedItems featuredItemsResponse;

	private String searchString;

	/**
	 * Becomes false once the listing widens past the starting region and is kept across
	 * recreation.
	 */
	private boolean isOriginalResults = true;

	/**
	 * Ensures search-result counts are tracked once per search, including across recreation.
	 */
	private boolean isSearchTracked = false;

	private List<ItemData> previousServerItems = new ArrayList<>();

	/**
	 * Region level the current page requests target; advances CITY to STATE to COUNTRY in
	 * goToNextLocationLevel and returns to CITY on refresh or location change.
	 */
	private RegionScope.RegionLevel currentRegionForItems = RegionScope.RegionLevel.CITY;

	/**
	 * Everything shown so far, featured items first, then regular pages in arrival order; the
	 * adapter always receives a copy of it.
	 */
	private ArrayList<ItemData> listItems = new ArrayList<>();

	/**
	 * Item id to RegionType with the result and location texts for the level that produced the
	 * item; shared with the adapter and also used by setItemsCurrentMode to skip ids already seen.
	 */
	private HashMap<Long, RegionType> mapItemsWithRegions = new HashMap<>();

	/**
	 * Ids grouped by the region level that returned them; featured ids go into the CITY set, which
	 * makes updateDistanceToDisplay show a distance for them.
	 */
	private HashMap<RegionScope.RegionLevel, HashSet<Long>> itemsByRegionMap = createItemsByRegionMap();

	/**
	 * Saved searches keyed by SavedSearchHelper.computeSearchHash, loaded in initialize and pruned
	 * of logically deleted entries in onPause.
	 */
	private Map<Integer, SavedSearch> savedSearches;

	/**
	 * Distance bucket width in kilometres taken from the experiment configuration; the metre value
	 * is derived once so bucket maths avoids repeated conversion.
	 */
	private int PROXIMITY_BUCKET_SIZE_IN_KMS = ApptimizeExperiments.getProximityBucketSize();

	private float PROXIMITY_BUCKET_SIZE_IN_MTS = PROXIMITY_BUCKET_SIZE_IN_KMS * 1000.0F;

	/**
	 * Address returned by the map location picker together with the chosen location.
	 */
	private Address bestAddress;

	/**
	 * Builds the fragment with the given arguments, which loadArgumentValues later reads on a
	 * fresh start.
	 */
	public static ListingFragment newInstance(Bundle bundle) {
		ListingFragment listingFragment = new ListingFragment();
		listingFragment.setArguments(bundle);
		return listingFragment;
	}

	/**
	 * Callbacks are registered per call id for the started period and released in onStop, paired
	 * with the same ids.
	 */
	@Override
	public void onStart() {
		super.onStart();
		jarvisApi.registerCallback(inferredCategoryCallId, getInferredCategoryCallback());
		jarvisApi.registerCallback(featuredItemsCallId, generateFeaturedItemsCallback());
	}

	@Override
	public void onStop() {
		jarvisApi.unregisterCallback(inferredCategoryCallId);
		jarvisApi.unregisterCallback(featuredItemsCallId);
		super.onStop();
	}

	/**
	 * Inflates the layout and restores state before any category lookup, so
	 * retrieveCategoryIfNeeded sees the categoryId and category from either the arguments or the
	 * saved Bundle.
	 */
	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_listing, container, false);
		coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
		listingActivity = (ListingActivity) getActivity();
		listingActivity.setSearchListener(SearchType.TEXT);
		// A null Bundle means a fresh start, so values come from the fragment arguments; otherwise
		// the saved listing is restored and initialize can reuse it without a network call.
		if (savedInstanceState == null) {
			loadArgumentValues();
		} else {
			loadSavedInstanceState(savedInstanceState);
		}
		retrieveCategoryIfNeeded();
		return view;
	}

	/**
	 * Reports whether the activity's sort is DISTANCE; any exception from the activity while
	 * resolving the sort is swallowed and treated as not sorting by distance.
	 */
	private boolean shouldUseSortingByDistance() {
		boolean shouldUseSortByDistance = false;
		try {
			shouldUseSortByDistance = listingActivity.getSort() == SortFieldView.SortingMode.DISTANCE;
		} catch (Throwable e) {
		}
		return shouldUseSortByDistance;
	}

	/**
	 * With a category id but no Category object, requests the country's category tree and resolves
	 * it in handleGetCategoryResponse; with the object already present, applies it immediately.
	 */
	private void retrieveCategoryIfNeeded() {
		if (categoryId > -1) {
			if (category == null) {
				ResolvedLocation resolvedLocation = UserSession.getLocation();
				// Without a country URL no categories request is made, so the title and category
				// counter stay unset.
				if(resolvedLocation.getCountry().getUrl() != null) {
					makeNetworkCall(new CategoriesArguments(resolvedLocation.getCountry().getUrl()), REQUEST_ID_CATEGORY);
				}
			} else {
				handleCategoryReceived();
			}
		}
	}

	/**
	 * Reads the search text, category and category id from the arguments, defaulting the id to -1;
	 * a saved search also replaces the activity's filters, the request arguments and the search
	 * mode.
	 */
	private void loadArgumentValues() {
		searchString = BundleJson.getFromBundleOrDefault(getArguments(), SEARCH_STRING_EXTRA_TAG, searchString);
		category = BundleJson.getFromBundleOrDefault(getArguments(), CATEGORY_EXTRA_TAG, null);
		categoryId = BundleJson.getFromBundleOrDefault(getArguments(), CATEGORY_ID_ARGUMENT_TAG, -1);
		SavedSearch savedSearch = BundleJson.getFromBundleOrDefault(getArguments(), SAVED_SEARCH_EXTRA_TAG, null);
		if (savedSearch != null) {
			listingActivity.setFilters(savedSearch.getFilters());
			itemsArguments = savedSearch.getItemsArguments();
			listingActivity.setSavedSearch(savedSearch);
			listingActivity.setSearchListener(SearchType.SAVED_SEARCH);
			if (savedSearch.getCategory() != null) {
				Tracking.trackChooseCategory(savedSearch.getCategory());
			}
		}
	}

	/**
	 * Applied once the Category object is known: refreshes the action bar title, counts the
	 * category visit and hands the category to the activity.
	 */
	private void handleCategoryReceived() {
		setActionBar(getSupportActionBar());
		incrementCategoryCounter(categoryId);
		((ListingActivity) getActivity()).setCategory(category);
	}

	/**
	 * Bumps the usage count for this category in the session counter and saves it; nothing happens
	 * when the session has no counter.
	 */
	private void incrementCategoryCounter(int categoryId) {
		FrequencyCounter categoryCounter = UserSession.getCategoryCounter();
		if (categoryCounter != null) {
			categoryCounter.increment(categoryId);
			UserSession.saveCategoryCounter(categoryCounter);
		}
	}

	/**
	 * Builds the views and list, then either rebinds a restored list and scrolls to the saved
	 * index or starts the fetch chain through getItems when the list is empty.
	 */
	@Override
	public void initialize() {
		super.initialize();
		findViews();
		setupItemsRecyclerview();
		setupSwipeToRefresh();
		// The proximity button is only shown here when it already has text and the listing is
		// sorted by distance; updateDistanceToDisplay may show it later.
		if (btnProximity != null && !TextUtils.isEmpty(btnProximity.getText()) && shouldUseSortingByDistance()) {
			btnProximity.setVisibility(View.VISIBLE);
			btnProximity.setOnClickListener(this);
		}
		btnFilter.setOnClickListener(this);
		if (!listItems.isEmpty()) {
			showUIForItemsResponse(itemsResponse);
			adapterItems.setItems(new ArrayList<>(listItems), isLastPage(),shouldUseSortingByDistance());
			layoutManager.scrollToPosition(previousIndex);
		} else {
			getItems();
		}
		savedSearches = UserSession.getSavedSearches();
		showFiltersOnboarding();
	}

	/**
	 * Shows a one-time highlight over the filter button; the "filters_tutorial" key passed to
	 * singleUse makes the showcase library show it at most once.
	 */
	private void showFiltersOnboarding() {
		if (isAdded()) {
			SpannableString spannableString = new SpannableString(DisplayUtils.getString(R.string.filters_explanation));
			spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			new MaterialShowcaseView.Builder(getActivity())
					.setTarget(btnFilter)
					.setDismissOnTouch(true)
					.setMaskColour(DisplayUtils.getColor(R.color.text_black))
					.setShapePadding(DisplayUtils.getIntOrDimension(R.dimen.medium_padding))
					.setContentText(spannableString).setShape(new RectangleShape(btnFilter.getWidth(), btnFilter.getHeight()))
					.singleUse("filters_tutorial")
					.show();
		}
	}

	private void setupSwipeToRefresh() {
		layoutSwipeRefresh.setOnRefreshListener(this);
		layoutSwipeRefresh.setColorSchemeColors(
			DisplayUtils.getResources().getColor(
				R.color.accent));
	}

	/**
	 * Entry point of each fetch; creates the request arguments on first use from the current
	 * region URL, search text and category id and publishes them to the application.
	 */
	public void getItems() {
		if (itemsArguments == null) {
			itemsArguments = new ItemsArguments(getRegionUrl(), searchString, categoryId);
			getApp().setItemsArguments(itemsArguments);
		}
		// Category inference only runs for a non-empty search string with the proximity experiment
		// on and inference not yet done; for sorts other than distance the category must also
		// allow proximity. Every other case goes straight to continueGettingItems.
		if (listingActivity.getSort() == SortFieldView.SortingMode.DISTANCE) {
			if (ApptimizeExperiments.isProximityListingEnabled() && !TextUtils.isEmpty(searchString) && !isCategoryInferred) {
				smaugApi.getInferredCategory(getRegionUrl(), searchString, inferredCategoryCallId, getInferredCategoryCallback());
			} else {
				continueGettingItems();
			}
		} else if (ApptimizeExperiments.isProximityListingEnabled() && !TextUtils.isEmpty(searchString) && isCategoryWithProximityEnabled()
			&& !isCategoryInferred) {
			smaugApi.getInferredCategory(getRegionUrl(), searchString, inferredCategoryCallId, getInferredCategoryCallback());
		} else {
			continueGettingItems();
		}
	}

	/**
	 * True when the experiment enables proximity for cars and real estate, or when the current
	 * category is neither of those.
	 */
	private boolean isCategoryWithProximityEnabled() {
		return ApptimizeExperiments.isProximityCarsAndRealEstateEnabled() || !isRealEstateOrCarsCategory();
	}

	/**
	 * Both outcomes mark inference as done and continue fetching, so a failed inference never
	 * stalls the listing; a success also overrides the activity's category id with the inferred
	 * one.
	 */
	public Callback<InferredCategory> getInferredCategoryCallback() {
		return new Callback<InferredCategory>() {
			@Override
			public void success(InferredCategory inferredCategory, Response response) {
				if (inferredCategory != null) {
					listingActivity.setCategoryIdOverride((int) inferredCategory.getId());
				}
				isCategoryInferred = true;
				if (animationScrollListener != null) {
					animationScrollListener.setFooterEnabled(shouldUseSortingByDistance());
				}
				continueGettingItems();
			}

			@Override
			public void failure(RetrofitError error) {
				isCategoryInferred = true;
				if (animationScrollListener != null) {
					animationScrollListener.setFooterEnabled(shouldUseSortingByDistance());
				}
				continueGettingItems();
			}
		};
	}

	/**
	 * Second step of each fetch: requests featured items once, and after that builds and sends the
	 * regular page request.
	 */
	public void continueGettingItems() {
		setListingSort();
		if (!isFeaturedItemsRetrieved) {
			getFeaturedItems(categoryId, searchString);
		} else {
			// Region URL, category, filters and page size are refreshed on every call so a page
			// request reflects filter or region changes made since the arguments were created.
			itemsArguments.setLocationUrl(getRegionUrl());
			itemsArguments.setCategoryId(categoryId);
			if (listingActivity.getFilterManager() != null) {
				itemsArguments.setFilters(listingActivity.getFilterManager().getFilterMap().values());
			}
			itemsArguments.resetPageSize();
			// Sort is applied again after the location URL is set, so for a distance sort at city
			// level the country URL set by setupSortingByDistanceArguments replaces the region
			// URL.
			setListingSort();
			// At city level with distance sort, the session's device coordinates are applied last
			// and replace any coordinates set from the activity.
			if (listingActivity.getSort() == SortFieldView.SortingMode.DISTANCE && currentRegionForItems == RegionScope.RegionLevel.CITY) {
				addUserCoordinatesToItemsArguments();
			}
			// Request id embeds the arguments' cache key, e.g. "requestIdItems" followed by that
			// key, and setResponse only accepts a response carrying the id of the latest request.
			itemsRequestId = String.format("requestIdItems%1$s", itemsArguments.getCacheKey());
			// The progress indicator is shown only for the first page (offset 0); later pages load
			// silently.
			ProgressStyle progressStyle = itemsArguments.getOffset() != 0 ? ProgressStyle.HIDDEN : ProgressStyle.VISIBLE;
			makeNetworkCall(itemsArguments, itemsRequestId, progressStyle);
		}
	}

	/**
	 * Requests up to MAX_FEATURED_ADS featured items for the most accurate location URL, using the
	 * proximity variant only when sorting by distance and device coordinates are known.
	 */
	private void getFeaturedItems(Integer categoryId, String searchText) {
		if (listingActivity.getFilterManager() != null) {
			itemsArguments.setFilters(listingActivity.getFilterManager().getFilterMap().values());
		}
		Map<String, String> filters = itemsArguments.getFilters();
		if (shouldUseSortingByDistance()) {
			String coordinates = getUserCoordinates();
			if (!TextUtils.isEmpty(coordinates)) {
				smaugApi.getFeaturedItemsByProximity(UserSession.getLocation().getMostAccurateUrl(), categoryId, searchText, MAX_FEATURED_ADS, true, coordinates, filters, featuredItemsCallId, generateFeaturedItemsCallback());
				return;
			}
		}
		smaugApi.getFeaturedItems(UserSession.getLocation().getMostAccurateUrl(), categoryId, searchText, MAX_FEATURED_ADS, true, filters, featuredItemsCallId, generateFeaturedItemsCallback());
	}

	/**
	 * Formats the session's device location as "latitude,longitude" using normalizeDecimal;
	 * returns null when there is no session location or no device fix.
	 */
	private String getUserCoordinates() {
		ResolvedLocation location = UserSession.getLocation();
		String userCoordinates = null;
		if (location != null) {
			Location androidLocation = location.getAndroidLocation();
			if (androidLocation != null) {
				userCoordinates = String.format("%1$s,%2$s",
						DeviceInfo.normalizeDecimal(androidLocation.getLatitude()),
						DeviceInfo.normalizeDecimal(androidLocation.getLongitude()));
			}
		}
		return userCoordinates;
	}

	/**
	 * On success the featured items are stored and the chain resumes through
	 * handleFeaturedAdsResponse; on failure the featured step is marked done and getItems proceeds
	 * without them.
	 */
	public Callback<PaginatedItems> generateFeaturedItemsCallback() {
		return new Callback<PaginatedItems>() {
			@Override
			public void success(PaginatedItems featuredItems, Response response) {
				handleFeaturedAdsResponse(featuredItems);
			}

			@Override
			public void failure(RetrofitError error) {
				isFeaturedItemsRetrieved = true;
				getItems();
			}
		};
	}

	/**
	 * Resolves a missing sort through the activity first, then maps the sort onto the request
	 * arguments.
	 */
	private void setListingSort() {
		if (listingActivity.getSort() == null) {
			listingActivity.resolveSort();
		}
		switch (listingActivity.getSort()) {
			case PRICE_LOW_TO_HIGH:
				itemsArguments.setAscendingPriceSort();
				break;
			case PRICE_HIGH_TO_LOW:
				itemsArguments.setDescendingPriceSort();
				break;
			case RELEVANCE:
				itemsArguments.setRelevanceSort();
				break;
			// Distance sorting only applies at city level; at state or country level results fall
			// back to relevance order.
			case DISTANCE:
				if (currentRegionForItems == RegionScope.RegionLevel.CITY) {
					setupSortingByDistanceArguments();
				} else {
					itemsArguments.setRelevanceSort();
				}
				break;
		}
	}

	/**
	 * Sets distance sort from the session's device coordinates with the configured bucket size;
	 * does nothing without a location or device fix.
	 */
	private void addUserCoordinatesToItemsArguments() {
			ResolvedLocation location = UserSession.getLocation();
			if (location != null) {
				Location androidLocation = location.getAndroidLocation();
				if (androidLocation != null) {
					double latitude = androidLocation.getLatitude();
					double longitude = androidLocation.getLongitude();
					itemsArguments.setDistanceSort(DeviceInfo.normalizeDecimal(latitude), DeviceInfo.normalizeDecimal(longitude), PROXIMITY_BUCKET_SIZE_IN_KMS);
				}
			}
		}

	/**
	 * Reads coordinates and location from the activity, ignoring any exception; only when both are
	 * present does it set distance sort and point the request at the country URL.
	 */
	private void setupSortingByDistanceArguments() {
		LatLng currentCoordinates = null;
		ResolvedLocation currentLocation = null;
		try {
			if (getActivity() != null) {
				currentCoordinates = ((ListingActivity) getActivity()).getCurrentCoordinates();
				currentLocation = ((ListingActivity) getActivity()).getCurrentLocation();
			}
		} catch (Throwable e) {
		}
		if (currentCoordinates != null && currentLocation != null) {
			double latitude = currentCoordinates.latitude;
			double longitude = currentCoordinates.longitude;
			itemsArguments.setDistanceSort(DeviceInfo.normalizeDecimal(latitude), DeviceInfo.normalizeDecimal(longitude), PROXIMITY_BUCKET_SIZE_IN_KMS);
			itemsArguments.setLocationUrl(currentLocation.getCountry().getUrl());
		}
	}

	/**
	 * Active filters always widen the request to the country URL; otherwise the URL follows the
	 * current region level, and STATE falls back to the country URL when the location has no state
	 * URL.
	 */
	private String getRegionUrl() {
		ResolvedLocation resolvedLocation = UserSession.getLocation();
		if (listingActivity.hasFilters()) {
			return resolvedLocation.getCountry().getUrl();
		} else {
			switch (currentRegionForItems) {
				case CITY:
					return resolvedLocation.getCity().getUrl();
				case STATE:
					if(resolvedLocation.getState() != null && !TextUtils.isEmpty(resolvedLocation.getState().getUrl())) {
						return resolvedLocation.getState().getUrl();
					} else {
						return resolvedLocation.getCountry().getUrl();
					}
				case COUNTRY:
					return resolvedLocation.getCountry().getUrl();
				default:
					return resolvedLocation.getCity().getUrl();
			}
		}
	}

	/**
	 * Display name for the current region level, falling back from a missing state name to the
	 * country name.
	 */
	private String getRegionName() {
		ResolvedLocation resolvedLocation = UserSession.getLocation();
		switch (currentRegionForItems) {
			case CITY:
				return resolvedLocation.getCity().getName();
			case STATE:
				if(resolvedLocation.getState() != null && !TextUtils.isEmpty(resolvedLocation.getState().getName())) {
					return resolvedLocation.getState().getName();
				} else {
					return resolvedLocation.getCountry().getName();
				}
			case COUNTRY:
			default:
				return resolvedLocation.getCountry().getName();
		}
	}

	/**
	 * Rebuilds the layout manager, adapter and scroll listener for the current listing mode;
	 * setListingMode calls it again when the mode changes.
	 */
	private void setupItemsRecyclerview() {
		// Gallery and list modes get two columns; any other mode gets one.
		layoutManager = new StaggeredGridLayoutManager(isTwoColumns() ? 2 : 1, StaggeredGridLayoutManager.VERTICAL);
		recyclerItemsList.setLayoutManager(layoutManager);
		setRecyclerMargins();
		// The old adapter is kept until the new one is attached so its ad view holders can be
		// released at the end.
		HomeFeedAdapter previousAdapter = adapterItems;
		adapterItems = new HomeFeedAdapter(
			this, this, this, listingActivity.getSearchListener() == SearchType.SAVED_SEARCH,
			listingActivity.getListingMode());
		ResolvedLocation resolvedLocation = UserSession.getLocation();
		if(resolvedLocation != null) {
			ListingAdvertisingContext context = ListingAdvertisingContext.getListingAdvertisingContext(
				adapterItems,
				resolvedLocation.getCountry().getCountryCode(),
				category, searchString, listingActivity.getFilterManager().getFilterMap());
			adapterItems.setAdvertisingContext(context);
		}
		adapterItems.setRegionTypes(mapItemsWithRegions);
		recyclerItemsList.setAdapter(adapterItems);
		// The previous scroll listener is removed before a new one is added so only one listener
		// drives the animations.
		if (animationScrollListener != null) {
			recyclerItemsList.removeOnScrollListener(animationScrollListener);
		}
		animationScrollListener = new ScrollAnimationListener(layoutSwipeRefresh, layoutListingMetadata, btnProximity, fabPost, shouldUseSortingByDistance());
		recyclerItemsList.addOnScrollListener(animationScrollListener);
		// Releases ad view holders of the replaced adapter; on the first call the previous adapter
		// is null and nothing happens.
		cleanupAdsFromAdapter(previousAdapter);
	}

	/**
	 * Top padding leaves room for the metadata footer and bottom padding for the post button;
	 * gallery and list modes also add right padding.
	 */
	private void setRecyclerMargins() {
		int footerHeight = getResources().getDimensionPixelOffset(R.dimen.finger_size);
		int postButtonHeight = getResources().getDimensionPixelOffset(R.dimen.extra_big_finger_size);
		if (isGalleryMode()) {
			int rightMargin = getResources().getDimensionPixelOffset(R.dimen.medium_padding);
			recyclerItemsList.setPadding(0, footerHeight, rightMargin, postButtonHeight);
		} else {
			recyclerItemsList.setPadding(0, footerHeight, 0, postButtonHeight);
		}
	}

	/**
	 * Gallery and list modes both count as gallery mode for padding and tracking.
	 */
	private boolean isGalleryMode() {
		return listingActivity.getListingMode().getValue() == ListingViewMode.GALLERY.getValue() ||
				listingActivity.getListingMode().getValue() == ListingViewMode.LIST.getValue();
	}

	private boolean isTwoColumns() {
		return listingActivity.getListingMode().getValue() == ListingViewMode.GALLERY.getValue() ||
				listingActivity.getListingMode().getValue() == ListingViewMode.LIST.getValue();
	}

	/**
	 * Binds view fields from the inflated layout; initialize calls it before anything that uses
	 * these fields.
	 */
	private void findViews() {
		recyclerItemsList = (RecyclerView) view.findViewById(R.id.listing_recycler_ads);
		fabPost = (TextView) view.findViewById(R.id.listing_post_fab);
		fabPost.setOnClickListener(this);
		layoutSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.listing_swipe_to_refresh);
		scrollviewEmptyScreen = (ScrollView) view.findViewById(R.id.listing_no_results);
		layoutListingMetadata = (RelativeLayout) view.findViewById(R.id.listing_metadata_container);
		txtAmountOfResults = (TextView) view.findViewById(R.id.listing_amount_results);
		btnFilter = (Button) view.findViewById(R.id.listing_button_filter);
		btnProximity = (ProximityButtonView) view.findViewById(R.id.proximity_button);
	}

	/**
	 * Tracks the tap as a browse or search selection depending on whether search text is present,
	 * then opens the item detail screen for a result.
	 */
	@Override
	public void onItemClick(ItemData itemData, int position, View itemView) {
		// Track click on item event
		if (TextUtils.isEmpty(searchString)) {
			Tracking.trackSelectAdFromBrowse(itemData.getId(), itemData, listingActivity.getSearchListener(), position);
		} else {
			Tracking.trackSelectAd(itemData.getId(), itemData, listingActivity.getSearchListener(), position);
		}

		// Position is captured before leaving so onActivityResult can adjust it and the list can
		// scroll back.
		setPreviousPosition();
		positionLastItemSelected = position;

		// The application receives the current list, presumably for the detail screen to page
		// through.
		LeChuckApplication.getInstance().setListingItems(listItems);

		CategorySelection categorySelection = new CategorySelection(((ListingActivity)getActivity()).getSearchString(),((ListingActivity) getActivity()).getCategory());
		startActivityForResult(
			NavigationIntents.createItemIntentWithSearchMode(itemData, searchString, position, categorySelection, listingActivity.getSearchListener()),
			LISTING_EVENT_CODE);
	}

	/**
	 * Called by the adapter when the list end is reached; decides whether to fetch the next page,
	 * widen the region, or stop.
	 */
	@Override
	public void loadMore() {
		// An empty list stops paging; at country level there is nowhere wider to search, so the
		// empty screen is shown.
		if (listItems.isEmpty()) {
			if (currentRegionForItems == RegionScope.RegionLevel.COUNTRY) {
				showNoResults();
			}
			adapterItems.setLoadMoreEnabled(false);
		} else if (isLastPage()) {
			adapterItems.setLoadMoreEnabled(canGoToNextLocationLevel());
		} else {
			adapterItems.setLoadMoreEnabled(true);
			itemsArguments.advanceOffsetToNextPage();
			getItems();
		}
	}

	/**
	 * Last page when there is no response yet, the page came back short, or the page end reaches
	 * the total; e.g. page size 20, offset 40 and total 55 gives 60 >= 55, so it is the last page.
	 */
	private boolean isLastPage() {
		return itemsResponse == null
			|| itemsResponse.getData().size() < ItemsArguments.getPageSize()
			|| ItemsArguments.getPageSize() + itemsArguments.getOffset() >= itemsResponse.getMetadata().getTotal();
	}

	/**
	 * Routes generic network responses by request id to the items or categories handler; other ids
	 * are left to the base class.
	 */
	@Override
	public void setResponse(APIResponse response, String requestId) {
		super.setResponse(response, requestId);
		if (isMyRequest(response, itemsRequestId)) {
			handleGetItemsResponse(response);
		} else if (isMyRequest(response, REQUEST_ID_CATEGORY)) {
			handleGetCategoryResponse(response);
		}
	}

	/**
	 * Featured items are appended to the still-empty list so they sit at its head, and their ids
	 * go into the CITY set; getItems then continues to the regular page.
	 */
	private void handleFeaturedAdsResponse(PaginatedItems featuredItems) {
		featuredItemsResponse = featuredItems;
		amountOfFeaturedAds = featuredItems.getData().size();
		for (ItemData item : featuredItems.getData()) {
			itemsByRegionMap.get(RegionScope.RegionLevel.CITY).add(item.getId());
		}
		listItems.addAll(featuredItems.getData());
		isFeaturedItemsRetrieved = true;
		getItems();
	}

	/**
	 * Searches top-level categories and their direct children for categoryId; the inner break only
	 * leaves the child loop.
	 */
	private void handleGetCategoryResponse(APIResponse response) {
		if (response.isSuccess() && response instanceof Categories) {
			for (Category category : ((Categories) response).getCategories()) {
				if (categoryId == category.getId()) {
					this.category = category;
					break;
				}
				// Only one level of children is examined, so a deeper category id does not match
				// here.
				for (Category subCategory : category.getChildren()) {
					if (categoryId == subCategory.getId()) {
						this.category = subCategory;
						break;
					}
				}
			}
		}

		if (this.category != null) {
			handleCategoryReceived();
		}
	}

	/**
	 * On success, merges the page into the list, updates the adapter and UI, then widens to the
	 * next region level when this one is exhausted; failed responses change nothing.
	 */
	private void handleGetItemsResponse(APIResponse response) {
		if (response.isSuccess()) {
			itemsResponse = (PaginatedItems) response;
			// Filters out ids already recorded for any region and records region texts for the new
			// ones.
			List<ItemData> listItemsToAdd = setItemsCurrentMode(itemsResponse.getData());
			// Drops items already shown as featured, so an ad is not listed twice.
			removeFeaturedItems(listItemsToAdd);
			// Records this page's ids under the current region level unless the CITY or STATE set
			// already holds them.
			removeDuplicates();
			listItems.addAll(listItemsToAdd);
			adapterItems.setItems(new ArrayList<>(listItems), isLastPage(),
				shouldUseSortingByDistance());
			Tracking.trackListingPage(itemsResponse.getData(), categoryId);
			layoutSwipeRefresh.setRefreshing(false);
			showUIForItemsResponse(itemsResponse);
			setFilters(itemsResponse);
			trackNewPage();
			// Widening happens right after a last page, so a city with 5 results chains straight
			// into the state request and then the country request.
			if (canGoToNextLocationLevel()) {
				goToNextLocationLevel();
			}
		}
	}

	/**
	 * Adds each page id to the current level's set unless the CITY or STATE set already holds it;
	 * the COUNTRY set is never consulted here.
	 */
	private List<ItemData> removeDuplicates() {
		List<ItemData> listItemsToAdd = new ArrayList<>();
			for (ItemData item : itemsResponse.getData()) {
				if (!isItemPresentInPreviousRegions(item.getId())) {
					listItemsToAdd.add(item);
					itemsByRegionMap.get(currentRegionForItems).add(item.getId());
				}
			}
		return listItemsToAdd;
	}

	/**
	 * Clears the three region sets in place, keeping the map and its keys.
	 */
	private void clearItemsByRegionMap() {
		itemsByRegionMap.get(RegionScope.RegionLevel.CITY).clear();
		itemsByRegionMap.get(RegionScope.RegionLevel.STATE).clear();
		itemsByRegionMap.get(RegionScope.RegionLevel.COUNTRY).clear();
	}

	/**
	 * Checks only the CITY and STATE sets for an id.
	 */
	private boolean isItemPresentInPreviousRegions(Long id) {
		return itemsByRegionMap.get(RegionScope.RegionLevel.CITY).contains(id) ||
				itemsByRegionMap.get(RegionScope.RegionLevel.STATE).contains(id);
	}

	/**
	 * Region display name for a given level, with the same state-to-country fallback as
	 * getRegionName for the current level.
	 */
	private String getRegionName(RegionScope.RegionLevel region) {
		ResolvedLocation resolvedLocation = UserSession.getLocation();
		switch (region) {
			case CITY:
				return resolvedLocation.getCity().getName();
			case STATE:
				if (resolvedLocation.getState() != null && !TextUtils.isEmpty(resolvedLocation.getState().getName())) {
					return resolvedLocation.getState().getName();
				} else {
					return resolvedLocation.getCountry().getName();
				}
			case COUNTRY:
			default:
				return resolvedLocation.getCountry().getName();
		}
	}

	/**
	 * Creates one empty id set per region level so later get calls on CITY, STATE or COUNTRY find
	 * a set.
	 */
	private HashMap<RegionScope.RegionLevel, HashSet<Long>> createItemsByRegionMap() {
		HashMap<RegionScope.RegionLevel, HashSet<Long>> itemsByRegionMap = new HashMap<>();
		itemsByRegionMap.put(RegionScope.RegionLevel.CITY, new HashSet<Long>());
		itemsByRegionMap.put(RegionScope.RegionLevel.STATE, new HashSet<Long>());
		itemsByRegionMap.put(RegionScope.RegionLevel.COUNTRY, new HashSet<Long>());
		return itemsByRegionMap;
	}

	/**
	 * Compares each candidate id with the first amountOfFeaturedAds entries of listItems and
	 * removes matches in place.
	 */
	private void removeFeaturedItems(List<ItemData> itemsToAdd) {
		if (amountOfFeaturedAds > 0 && listItems.size() >= amountOfFeaturedAds) {
			// Valid only while the featured items occupy the head of listItems, as
			// handleFeaturedAdsResponse arranges.
			List<ItemData> featuredItemList = listItems.subList(0, amountOfFeaturedAds);
			for (int position = 0; position < itemsToAdd.size(); position++) {
				for (ItemData featuredItemData : featuredItemList) {
					if (itemsToAdd.get(position).getId().equals(featuredItemData.getId())) {
						// The index steps back after a removal so the element shifted into this
						// slot is checked; e.g. with candidates 5, 7, 9 and featured 7, removing 7
						// leaves 9 at index 1, which the next pass checks.
						itemsToAdd.remove(position);
						position--;
						break;
					}
				}
			}
		}
	}

	/**
	 * True when the current level is exhausted and it is not yet COUNTRY.
	 */
	private boolean canGoToNextLocationLevel() {
		return isLastPage() && currentRegionForItems != RegionScope.RegionLevel.COUNTRY;
	}

	/**
	 * Tracks the search result count once per search, then page views in gallery or list form, and
	 * finally what was seen.
	 */
	private void trackNewPage() {
		if (shouldTrackSearchResults()) {
			Tracking.trackSearchResultsPerQuery(searchString, UserSession.getSearchCount(), itemsResponse.getMetadata().getTotal(), listingActivity.getSearchListener());
			isSearchTracked = true;
		}
		if (isGalleryMode()) {
			Tracking.trackListingGalleryAll(getActivity(), category, null, searchString, itemsArguments.getPageNumber());
		} else {
			Tracking.trackListingAll(getActivity(), category, null, searchString, itemsArguments.getPageNumber());
		}
		int amountOfTotalRes = itemsResponse.getMetadata() != null ?
				itemsResponse.getMetadata().getTotal() : 0;
		List<ItemData> itemsFeatured = null;
		List<ItemData> items = null;
		// Featured items are only reported with the first page, placed ahead of the regular items
		// in the reported list.
		if(featuredItemsResponse != null && itemsArguments.getPageNumber() == 0 &&
				featuredItemsResponse.getData() != null) {
			itemsFeatured = featuredItemsResponse.getData();
		}
		if(itemsResponse != null && itemsResponse.getData() != null) {
			items = new ArrayList<>(itemsResponse.getData());
		}
		if(items != null && itemsFeatured != null) {
			items.addAll(0, itemsFeatured);
		}
		SortFieldView.SortingMode currentSort = null;
		if(listingActivity != null) {
			currentSort = listingActivity.getSort();
		}
		Tracking.trackListingSeen(category, itemsArguments, amountOfTotalRes, items, itemsFeatured, currentSort);
	}

	/**
	 * Requires non-empty search text, a response with metadata, and no earlier tracking of this
	 * search.
	 */
	private boolean shouldTrackSearchResults() {
		return !TextUtils.isEmpty(searchString)
				&& !isSearchTracked
				&& itemsResponse != null
				&& itemsResponse.getMetadata() != null;
	}

	/**
	 * Returns the items whose ids have no entry in mapItemsWithRegions yet, recording for each the
	 * results text, location text, a first-item flag and the current level.
	 */
	private List<ItemData> setItemsCurrentMode(List<ItemData> items) {
		List<ItemData> listItemsToAdd = new ArrayList<>();
			// The first-item flag starts true only for the first page (offset 0 or no arguments).
			boolean isFirstPage = itemsArguments == null
					|| itemsArguments.getOffset() == 0;
			String resultsMetadataText = String.format(
					DisplayUtils.getString(R.string.results), DeviceInfo.formatNumber(itemsResponse.getMetadata().getTotal()));
			String resultsLocationMetadataText = String.format(
					DisplayUtils.getString(R.string.results_location), getRegionName());
			for (ItemData item: items) {
				if (!mapItemsWithRegions.containsKey(item.getId())) {
					// At city level, or when sorting by distance, the flag is cleared before
					// recording, so only the first new item of a first page at state or country
					// level gets true; e.g. at state level with new items A, B, C only A is
					// flagged.
					if (currentRegionForItems == RegionScope.RegionLevel.CITY || shouldUseSortingByDistance()) {
						isFirstPage = false;
					}
					mapItemsWithRegions.put(item.getId(),
							new RegionType(resultsMetadataText,
									resultsLocationMetadataText,
									isFirstPage, currentRegionForItems));
					listItemsToAdd.add(item);
					isFirstPage = false;
				}
			}
		return listItemsToAdd;
	}


	/**
	 * Shows the empty screen only at country level when neither the list nor the response holds
	 * anything; otherwise reveals the list once it holds at least the featured items and is not
	 * empty.
	 */
	private void showUIForItemsResponse(PaginatedItems itemsResponse) {
		if (currentRegionForItems == RegionScope.RegionLevel.COUNTRY && listItems.isEmpty() && itemsResponse.getData().isEmpty()) {
			showNoResults();
		} else if (itemsResponse != null && listItems.size() >= amountOfFeaturedAds && !listItems.isEmpty()) {
			scrollviewEmptyScreen.setVisibility(View.GONE);
			updateMetadataBar(itemsResponse != null && itemsResponse.getMetadata() != null ?
					itemsResponse.getMetadata().getTotal() : 0);
			recyclerItemsList.setVisibility(View.VISIBLE);
			layoutListingMetadata.setVisibility(View.VISIBLE);
			fabPost.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Displays featured plus total result count; e.g. 4 featured and a total of 120 shows 124.
	 */
	private void updateMetadataBar(int totalResults) {
		int totalResultsWithFeaturedAds = amountOfFeaturedAds + totalResults;
		String resultsMetadataText = DeviceInfo.formatNumber(totalResultsWithFeaturedAds);
		txtAmountOfResults.setText(String.format(
			DisplayUtils.getString(R.string.more_then_x_results), resultsMetadataText));
	}

	/**
	 * Hands the filters and their order from the response metadata to the activity.
	 */
	private void setFilters(PaginatedItems itemsResponse) {
		listingActivity.setFilters(itemsResponse.getMetadata().getFilters());
		listingActivity.setFilterValues(itemsResponse.getMetadata().getFiltersOrder());
	}

	/**
	 * Swaps the list, metadata bar and proximity button for the empty-results view.
	 */
	private void showNoResults() {
		scrollviewEmptyScreen.setVisibility(View.VISIBLE);
		layoutListingMetadata.setVisibility(View.GONE);
		recyclerItemsList.setVisibility(View.GONE);
		btnProximity.setVisibility(View.GONE);
	}

	/**
	 * Pull-to-refresh restarts from scratch: clears every list, flag, position and region set,
	 * returns to city level and refetches, including featured items.
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		layoutListingMetadata.setVisibility(View.GONE);
		recyclerItemsList.setVisibility(View.GONE);
		fabPost.setVisibility(View.GONE);
		listItems.clear();
		itemsResponse = null;
		// Nulling the arguments makes getItems rebuild them from the current region, search text
		// and category.
		itemsArguments = null;
		isFeaturedItemsRetrieved = false;
		previousIndex = 0;
		previousOffset = 0;
		amountOfFeaturedAds = 0;
		positionLastItemSelected = 0;
		mapItemsWithRegions.clear();
		currentRegionForItems = RegionScope.RegionLevel.CITY;
		clearItemsByRegionMap();
		adapterItems.notifyDataSetChanged();
			getItems();
		Tracking.trackRefreshLater();
	}

	/**
	 * Inflates the listing menu, sets the drawer or back state depending on search text, and shows
	 * the saved-search button only when the experiment enables it.
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		if (getActivity() != null) {
			inflater.inflate(R.menu.listing, menu);
			if (TextUtils.isEmpty(searchString)) {
				unlockMenu();
			} else {
				listingActivity.disableDrawerIndicator();
			}
			setActionBar(getSupportActionBar());
			// Expanding the search action opens the search screen with the current query and
			// category instead; returning false keeps the action view from expanding.
			MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.search), new MenuItemCompat.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem menuItem) {
					ActivityCompat.startActivity(
						getActivity(),
						NavigationIntents.createSearchIntentForQuery(searchString, category),
						NavigationIntents.createSharedElementBundle(getActivity(), ((ServiceActivity) getActivity()).getToolbar()));
					return false;
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem menuItem) {
					return true;
				}
			});
			MenuItem saveSearchItem = menu.findItem(R.id.menu_save_search);
			saveSearchItem.setVisible(ApptimizeExperiments.isSavedSearchesEnabled());
			if (ApptimizeExperiments.isSavedSearchesEnabled()) {
				setupSaveSearchMenuButton(saveSearchItem);
			}
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	/**
	 * Marks the save button as saved when the hash of the current title and the filters that have
	 * user values is found among the saved searches, and records the matching search on the
	 * activity.
	 */
	private void setupSaveSearchMenuButton(MenuItem menuItem) {
		final SaveSearchButtonView saveSearchView = (SaveSearchButtonView) menuItem.getActionView();
		final ImageView image = saveSearchView.getImageView();
		SavedSearch savedSearchFound = listingActivity.getSavedSearch();
		final ArrayList<Filter> filtersToSave = new ArrayList<>();
		for (Filter filter : listingActivity.getFilterManager().getFilterMap().values()) {
			if (filter.getUserValue() != null) {
				filtersToSave.add(filter);
			}
		}
		// Title priority: search text if present, else the category's translated name, else an
		// empty string.
		String searchResultsTranslation = "";
		if (category != null) {
			searchResultsTranslation = category.getTrName();
		}

		if (!TextUtils.isEmpty(searchString)) {
			searchResultsTranslation = searchString;
		}
		final String title = searchResultsTranslation;
		// The same title and filters are passed to the click handler, so saving uses what the hash
		// was computed from.
		int hash = SavedSearchHelper.computeSearchHash(searchResultsTranslation, filtersToSave);
		if(savedSearches.containsKey(hash)) {
			savedSearchFound = savedSearches.get(hash);
			saveSearchView.markSaved();
			image.setImageResource(R.drawable.ico_appbar_saved_searched_on);
			image.setTag("savedSearchOn");
		} else {
			saveSearchView.markUnsaved();
			image.setImageResource(R.drawable.ico_appbar_saved_searched_off);
			image.setTag("savedSearchOff");
		}
		listingActivity.setSavedSearch(savedSearchFound);
		saveSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSaveSearchOnClick(saveSearchView, image, title, filtersToSave);
			}
		});
	}

	/**
	 * Toggles the saved state: unsaving marks the search for deletion, saving stores it through
	 * SavedSearchHelper and updates the activity when done.
	 */
	private void handleSaveSearchOnClick(SaveSearchButtonView saveSearchView, ImageView image, final String title, ArrayList<Filter> filtersToSave) {
		final SavedSearch search = listingActivity.getSavedSearch();
		if (saveSearchView.isSaved()) {
			image.setImageResource(R.drawable.ico_appbar_saved_searched_off);
			image.setTag("savedSearchOff");
			// Unsaving only sets the logical delete flag; onPause removes flagged searches from
			// the saved map.
			search.setLogicDelete(true);
			saveSearchView.markUnsaved();
			ApptimizeExperiments.trackMetric("4.45 - Unsave search");
		} else {
			// The boolean tells the helper whether this is a text search.
			SavedSearchHelper.saveSearch(search, savedSearches, title, itemsArguments, filtersToSave, new SavedSearchHelper.SearchSavedListener() {
				@Override
				public void onSearchSaved(SavedSearch savedSearch) {
					listingActivity.setSavedSearch(savedSearch);
				}
			}, !TextUtils.isEmpty(searchString), category);
			image.setImageResource(R.drawable.ico_appbar_saved_searched_on);
			image.setTag("savedSearchOn");
			Snackbar.make(coordinatorLayout, R.string.successful_saved_search, Snackbar.LENGTH_LONG).show();
			saveSearchView.markSaved();
			ApptimizeExperiments.trackMetric("4.45 - Save search");
			MixpanelTracker.trackSaveSearch(searchString, listingActivity.getSearchListener());
		}
	}

	/**
	 * Handles the filter button, the post button and the proximity button by their view ids.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.listing_button_filter) {
			Tracking.trackLocationTopBar(category);
			FilterManager filterManager = listingActivity.getFilterManager();
			filterManager.setArguments(itemsArguments);
			if (category != null) {
				// A subcategory opens the filter screen under its parent's id; a top-level
				// category uses its own id.
				slideNextFragment(FilterFragment.newInstance(filterManager, category.getParentCategory() == null ? category.getId() : category.getParentId()));
			} else {
				slideNextFragment(FilterFragment.newInstance(filterManager));
			}
		} else if (view.getId() == R.id.listing_post_fab) {
			Tracking.trackPostAd();
			// Posting starts in the current category only when it has a parent category id;
			// otherwise the generic posting flow opens.
			if (category != null && category.hasParentCategoryId()) {
					startActivity(NavigationIntents.createPostingIntentForCategory(category, PostingOrigin.fromListing));
			} else {
				startActivity(NavigationIntents.createPostingIntent(PostingOrigin.fromListing));
			}
		} else if (view.getId() == R.id.proximity_button) {
			// Opens the map location picker; its result arrives in onActivityResult under request
			// code 2345.
			startActivityForResult(NavigationIntents.createMapLocationIntent(AnalyticsScreen.PROXIMITY_LISTING_PAGE), 2345);
		}
	}

	/**
	 * Called for each bound item; updates the proximity label only when sorting by distance.
	 */
	@Override
	public void onItemBind(ItemData item) {
		if (shouldUseSortingByDistance()) {
			updateDistanceToDisplay(item);
		}
	}

	/**
	 * Sets the title to the quoted search text with a back arrow and the category as subtitle, or
	 * to the category name with the menu unlocked when there is no search text.
	 */
	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		if (getActivity() != null && (getActivity() instanceof ServiceActivity)) {
			((ServiceActivity) getActivity()).resetToolbarInset();
		}
		// E.g. the search text bike gives the title "bike" in quotes and, with a category, a
		// subtitle naming it.
		if (!TextUtils.isEmpty(searchString)) {
			listingActivity.disableDrawerIndicator();
			setTitle(actionBar, String.format("\"%s\"", searchString));
			actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
			if (category != null) {
				setSubtitle(actionBar, String.format(DisplayUtils.getString(R.string.search_in_category_title), category.getTrName()));
			}
		} else {
			setTitle(actionBar, category != null ? category.getTrName() : "");
			setSubtitle(actionBar, null);
			unlockMenu();
		}
		// Action bar and, on Lollipop and later, status bar colours are reset to the primary theme
		// colours.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(DisplayUtils.getResources().getColor(R.color.action_bar_primary)));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getActivity().getWindow().setStatusBarColor(DisplayUtils.getResources().getColor(R.color.action_bar_primary_dark));
		}
	}

	/**
	 * With a non-empty list of at most MAX_FEATURED_ADS entries, featured items are skipped and
	 * regular items are fetched; an empty list restarts at city level with featured items.
	 */
	@Override
	public void onReload() {
		if (listItems != null && !listItems.isEmpty()) {
			if (listItems.size() <= MAX_FEATURED_ADS) {
				isFeaturedItemsRetrieved = true;
				getItems();
			}
		} else {
			isFeaturedItemsRetrieved = false;
			currentRegionForItems = RegionScope.RegionLevel.CITY;
			getItems();
		}
	}

	/**
	 * Stores the first visible adapter position and the top pixel offset of the layout's first
	 * child view.
	 */
	private void setPreviousPosition() {
		if (layoutManager != null) {
			previousIndex = findFirstVisiblePosition();
			View view = layoutManager.getChildAt(0);
			previousOffset = view != null ? view.getTop() : 0;
		}
	}

	/**
	 * Reads the first span's position into a two-slot array; a NullPointerException from the
	 * layout manager yields -1.
	 */
	private int findFirstVisiblePosition() {
		int[] into = new int[2];
		try {
			layoutManager.findFirstVisibleItemPositions(into);
		} catch (NullPointerException e) {
			into[0] = -1;
			into[1] = -1;
		}
		return into[0];
	}

	/**
	 * Returns the first span's last visible position, used to guard updateDistanceToDisplay.
	 */
	private int findLastVisiblePosition() {
		int[] into = new int[2];
		layoutManager.findLastVisibleItemPositions(into);
		return into[0];
	}

	/**
	 * Adjusts the restore position after the detail screen, or applies a new location from the map
	 * picker.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LISTING_EVENT_CODE) {
			if (data != null) {
				int itemPosition = data.getIntExtra("itemPosition", 0);
				// Shifts the restore index by how far the user moved in the detail screen; e.g.
				// index 10, tapped position 12 and returned position 15 gives 13.
				previousIndex = previousIndex + itemPosition - positionLastItemSelected;
				// Negative indexes clamp to the top of the list.
				if (previousIndex < 0) {
					previousIndex = 0;
					previousOffset = 0;
				}
			}
		} else if (requestCode == 2345) {
			// On a confirmed location the session location is replaced; with distance sorting, the
			// listing is cleared and refetched from city level with featured items, as in
			// onRefresh.
			if (resultCode == Activity.RESULT_OK) {
				com.norravia.olx.api.smaug.model.Location location = (com.norravia.olx.api.smaug.model.Location) data.getSerializableExtra("change_location");
				bestAddress = data.getParcelableExtra("best_address");
				lastDistance = Integer.MIN_VALUE;
				UserSession.setLocation(new ResolvedLocation(location));
				if (shouldUseSortingByDistance()) {
					listItems.clear();
					previousServerItems.clear();
					mapItemsWithRegions.clear();
					amountOfFeaturedAds = 0;
					isFeaturedItemsRetrieved = false;
					if (itemsArguments != null) {
						itemsArguments.setOffset(0);
					}
					currentRegionForItems = RegionScope.RegionLevel.CITY;
					clearItemsByRegionMap();
					getItems();
				}
			}
		}
	}

	/**
	 * Captures the scroll position and writes every listing field needed to rebuild the screen
	 * without a network call.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		setPreviousPosition();
		savedInstanceState.putInt(PREVIOUS_LIST_ITEM_INDEX_TAG, previousIndex);
		savedInstanceState.putInt(PREVIOUS_LIST_ITEM_OFFSET_TAG, previousOffset);
		savedInstanceState.putSerializable(ITEMS_ARGUMENTS_EXTRA_TAG, itemsArguments);
		savedInstanceState.putSerializable(ITEMS_REGIONS_EXTRA_TAG, mapItemsWithRegions);
		savedInstanceState.putSerializable(ITEMS_BY_REGION_EXTRA_TAG, itemsByRegionMap);
		savedInstanceState.putSerializable(LIST_ITEMS_EXTRA_TAG, listItems);
		savedInstanceState.putSerializable(CATEGORY_EXTRA_TAG, category);
		savedInstanceState.putSerializable(CATEGORY_ID_EXTRA_TAG, categoryId);
		savedInstanceState.putInt(PREVIOUS_LIST_ITEM_INDEX_TAG, previousIndex);
		savedInstanceState.putInt(PREVIOUS_LIST_ITEM_OFFSET_TAG, previousOffset);
		savedInstanceState.putSerializable(CURRENT_REGION_EXTRA_TAG, currentRegionForItems);
		savedInstanceState.putInt(AMOUNT_OF_FEATURED_ADS_EXTRA_TAG, amountOfFeaturedAds);
		savedInstanceState.putBoolean(IS_ORIGINAL_RESULTS_EXTRA_TAG, isOriginalResults);
		savedInstanceState.putBoolean(IS_FEATURED_ITEMS_RETRIEVED_EXTRA_TAG, isFeaturedItemsRetrieved);
		// Search text is stored under the search-results key, which loadSavedInstanceState reads
		// back.
		savedInstanceState.putString(SEARCH_RESULTS_EXTRA_TAG, searchString);
		savedInstanceState.putSerializable(ITEMS_EXTRA_TAG, itemsResponse);
		savedInstanceState.putBoolean(IS_SEARCH_TRACKED_EXTRA_TAG, isSearchTracked);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Restores the fields written by onSaveInstanceState; onCreateCustomView calls it before
	 * retrieveCategoryIfNeeded, so the restored category id drives the category lookup.
	 */
	public void loadSavedInstanceState(Bundle savedInstanceState) {
		listItems = BundleJson.getFromBundle(savedInstanceState, LIST_ITEMS_EXTRA_TAG);
		previousIndex = BundleJson.getFromBundleOrDefault(savedInstanceState, PREVIOUS_LIST_ITEM_INDEX_TAG, previousIndex);
		previousOffset = BundleJson.getFromBundleOrDefault(savedInstanceState, PREVIOUS_LIST_ITEM_OFFSET_TAG, previousOffset);
		currentRegionForItems = BundleJson.getFromBundle(savedInstanceState, CURRENT_REGION_EXTRA_TAG);
		isOriginalResults = BundleJson.getFromBundle(savedInstanceState, IS_ORIGINAL_RESULTS_EXTRA_TAG);
		category = BundleJson.getFromBundleOrDefault(savedInstanceState, CATEGORY_EXTRA_TAG, null);
		categoryId = BundleJson.getFromBundleOrDefault(savedInstanceState, CATEGORY_ID_EXTRA_TAG, null);
		itemsArguments = BundleJson.getFromBundle(savedInstanceState, ITEMS_ARGUMENTS_EXTRA_TAG);
		mapItemsWithRegions = BundleJson.getFromBundleOrDefault(savedInstanceState, ITEMS_REGIONS_EXTRA_TAG, new HashMap<Long, RegionType>());
		itemsByRegionMap = BundleJson.getFromBundleOrDefault(savedInstanceState, ITEMS_BY_REGION_EXTRA_TAG, new HashMap<RegionScope.RegionLevel, HashSet<Long>>());
		searchString = BundleJson.getFromBundleOrDefault(savedInstanceState, SEARCH_RESULTS_EXTRA_TAG, searchString);
		amountOfFeaturedAds = BundleJson.getFromBundleOrDefault(savedInstanceState, AMOUNT_OF_FEATURED_ADS_EXTRA_TAG, amountOfFeaturedAds);
		isFeaturedItemsRetrieved = BundleJson.getFromBundleOrDefault(savedInstanceState, IS_FEATURED_ITEMS_RETRIEVED_EXTRA_TAG, isFeaturedItemsRetrieved);
		itemsResponse = BundleJson.getFromBundleOrDefault(savedInstanceState, ITEMS_EXTRA_TAG, itemsResponse);
		isSearchTracked = BundleJson.getFromBundleOrDefault(savedInstanceState, IS_SEARCH_TRACKED_EXTRA_TAG, false);

	}

	/**
	 * Widens to the next region level by resetting the offset and fetching again; COUNTRY is the
	 * last level and leaves the state unchanged.
	 */
	private void goToNextLocationLevel() {
		isOriginalResults = false;
		adapterItems.setLoadMoreEnabled(true);
		// CITY moves to STATE and STATE to COUNTRY, each starting from offset 0 so the wider
		// region is read from its first page.
		switch (currentRegionForItems) {
			case CITY:
				itemsArguments.setOffset(0);
				currentRegionForItems = RegionScope.RegionLevel.STATE;
				getItems();
				return;
			case STATE:
				itemsArguments.setOffset(0);
				currentRegionForItems = RegionScope.RegionLevel.COUNTRY;
				getItems();
			default:
				return;
		}
	}

	/**
	 * Called when the listing mode changes; rebuilds the recycler for the new column count,
	 * restores the items and the scroll position, and tracks which mode is in use.
	 */
	public void setListingMode() {
		setPreviousPosition();
		setupItemsRecyclerview();
		adapterItems.setItems(new ArrayList<>(listItems), isLastPage(),
				shouldUseSortingByDistance());
		layoutSwipeRefresh.setRefreshing(false);
		layoutManager.scrollToPosition(previousIndex);
		if (isGalleryMode()) {
			Tracking.trackUseGallery();
		} else {
			Tracking.trackUseList();
		}
	}

	/**
	 * Sets the proximity label for a bound item: a bucketed distance for items from the city
	 * level, otherwise the name of the state or country that returned it.
	 */
	public void updateDistanceToDisplay(ItemData item) {
		// Only updates while the last visible position lies inside the list.
		if (findLastVisiblePosition() < listItems.size() && findLastVisiblePosition() >= 0) {
			// Rounds the distance up to whole buckets; with 5 km buckets, 12300 m gives ceil(2.46)
			// = 3 buckets, i.e. 15 km.
			int distanceInKm = (int) (PROXIMITY_BUCKET_SIZE_IN_KMS * (Math.ceil(item.getDistance() / PROXIMITY_BUCKET_SIZE_IN_MTS)));
			// A zero distance would give 0 km, so the label never shows less than one bucket.
			if (distanceInKm < PROXIMITY_BUCKET_SIZE_IN_KMS) {
				distanceInKm = PROXIMITY_BUCKET_SIZE_IN_KMS;
			}
			// Items in the CITY set, featured ones included, show a distance; others show a region
			// name.
			if (itemsByRegionMap.get(RegionScope.RegionLevel.CITY).contains(item.getId())) {
				btnProximity.setText(DisplayUtils.getQuantityStringWithArgs(
					R.plurals.proximity_distance, distanceInKm, distanceInKm));
			} else {
				String regionName;
				if (itemsByRegionMap.get(RegionScope.RegionLevel.STATE).contains(item.getId())) {
					regionName = getRegionName(RegionScope.RegionLevel.STATE);
				} else {
					regionName = getRegionName(RegionScope.RegionLevel.COUNTRY);
				}
				btnProximity.setText(DisplayUtils.getStringWithArgs(R.string.location_proximity, regionName));
			}
			if (btnProximity.getVisibility() == View.GONE && shouldUseSortingByDistance()) {
				btnProximity.setVisibility(View.VISIBLE);
				btnProximity.setOnClickListener(this);
			}
			if (lastDistance != distanceInKm) {
				lastDistance = distanceInKm;
			}
		}
	}

	/**
	 * Drops searches flagged as logically deleted before the fragment pauses.
	 */
	@Override
	public void onPause() {
		SavedSearchHelper.removeLogicDeletedSearches(savedSearches);
		super.onPause();
	}

	/**
	 * Releases the adapter's ad view holders before the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		cleanupAdsFromAdapter(adapterItems);
		super.onDestroy();
	}

	/**
	 * Null-tolerant release of an adapter's ad view holders.
	 */
	private void cleanupAdsFromAdapter(HomeFeedAdapter adapter) {
		if(adapter != null) {
			adapter.releaseAdViewHolders();
		}
	}

	/**
	 * Compares the category, or its parent when it has one, against the car and real-estate ids
	 * from the experiment configuration; with no category the result is false.
	 */
	public boolean isRealEstateOrCarsCategory() {
		boolean isRealEstateOrCarsCategory = false;
		if (category != null) {
			int realEstateCategoryId = ApptimizeExperiments.getRealEstateCategoryId();
			int carsCategoryId = ApptimizeExperiments.getCarsCategoryId();
			if (category.getParentId() != null) {
				int parentCategoryId = category.getParentId();
				isRealEstateOrCarsCategory = parentCategoryId == carsCategoryId ||
					parentCategoryId == realEstateCategoryId;
			} else {
				isRealEstateOrCarsCategory = category.getId() == carsCategoryId
					|| category.getId() == realEstateCategoryId;
			}
		}
		return isRealEstateOrCarsCategory;
	}
}
