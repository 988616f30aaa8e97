/*
 * Runs the marketplace home screen: a row of category tiles above a two-column staggered feed of
 * ads that loads page by page. A load first asks for four featured items, then for pages of the
 * current region. Pages start at the city level and widen to state and then country when a region
 * runs out. Each response is merged into the shared `items` list, with ids tracked per region in
 * `itemsByRegionMap` to drop repeats. The adapter calls back into `loadMore` and `onItemBind`,
 * which drive paging and the proximity button label. Server callbacks are re-attached by call id
 * in `onStart` and detached in `onStop`.
 */
package com.norravia.olx.ui.fragments;

import static unnamed.AdStatus.RegionScope.RegionLevel.CITY;
import static unnamed.AdStatus.RegionScope.RegionLevel.COUNTRY;
import static unnamed.AdStatus.RegionScope.RegionLevel.STATE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.grog.model.ListingAdvertisingContext;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.FeatureToggles;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.BaseFragmentActivity;
import com.norravia.olx.ui.views.HomeCategoryItemView;
import com.norravia.olx.ui.views.ProximityButtonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import unnamed.ApptimizeExperiments;
import unnamed.AnalyticsScreen;
import unnamed.Tracking;
import unnamed.BundleJson;
import unnamed.CategoryListener;
import unnamed.CategorySelection;
import unnamed.DisplayUtils;
import unnamed.FeedbackPrompter;
import unnamed.GrogLog;
import unnamed.HomeFeedAdapter;
import unnamed.ItemClickListener;
import unnamed.ItemData;
import unnamed.AdStatus.RegionScope.RegionLevel;
import unnamed.ListingViewMode;
import unnamed.MixpanelTracker;
import unnamed.NavigationIntents;
import unnamed.PaginatedListAdapter;
import unnamed.PlaceholderViewHolder;
import unnamed.PushNotificationHelper;
import unnamed.ScrollAnimationListener;
import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;
import unnamed.UserSession;

/**
 * The fragment is its own refresh, click, load-more, bind and item-click listener, so the swipe
 * layout, the category tiles, the adapter and the feed cells all call back into the methods below.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PaginatedListAdapter.OnLoadMoreListener, HomeFeedAdapter.ItemBindListener, ItemClickListener {

    // class variables
    private HomeFeedAdapter adapterHomeListing;
    /**
     * Animates the top view, proximity button and posting button as the list scrolls; it is kept
     * so the headers can be shown again after a new location is picked.
     */
    private ScrollAnimationListener animationScrollListener;
    private ProximityButtonView btnProximity;
    /**
     * Address returned by the map screen (request code 2345) together with the newly chosen
     * location.
     */
    private Address bestAddress;
    private LinearLayout categoriesContainer;
    private CategoryListener categorySelectedListener;
    /**
     * Last featured-items response; its data is added to the tracked batch only while
     * `currentOffset` is 0, that is, on the first page.
     */
    private PaginatedItems featureItemsResponse;
    private SwipeRefreshLayout layoutSwipeRefresh;
    /**
     * Ten placeholder cell heights, built on first use and reused for every loading state.
     */
    private List<PlaceholderViewHolder.PlaceholderHeight> masonryPlaceholders;
    /**
     * Most recent page response; `isLastPage` reads it, and it is saved across recreation.
     */
    private PaginatedItems newAdsResponse;
    private TextView postingFAButtonView;
    /**
     * First visible adapter position, saved on pause and on item click, and used by `initialize`
     * to scroll back when items are restored.
     */
    private int previousNewAdIndex;
    /**
     * Pixel top of the first child at save time; it is stored and saved but not applied when
     * scrolling back.
     */
    private int previousNewAdOffset;
    private RecyclerView recyclerHomeListing;
    private StaggeredGridLayoutManager recyclerHomeListingLayoutManager;
    private ResolvedLocation resolvedLocation;
    private LinearLayout topView;
    private View view;

    /**
     * Last distance bucket, in kilometres, written to the proximity button. MIN_VALUE never equals
     * a real bucket, so the next bound item always refreshes the label; it is reset after a new
     * map location.
     */
    private int lastDistance = Integer.MIN_VALUE;
    // Call Ids
    private CallId categoriesCallId = new CallId(this, CallType.CATEGORIES);
    /**
     * Fixed call ids let `onStart` and `onStop` attach and detach callbacks for requests still in
     * flight, matched by id.
     */
    private CallId featuredItemsCallId = new CallId(this, CallType.GET_HOME_FEATURED_ITEMS);
    private CallId featureTogglesCallId = new CallId(this, CallType.FEATURE_TOGGLES);
    private CallId itemsCallId = new CallId(this, CallType.GET_RELEVANT_ITEMS);

    /**
     * Bucket width from the experiment config, for example 5, used to round item distances for the
     * proximity label.
     */
    private int PROXIMITY_BUCKET_SIZE_IN_KMS = ApptimizeExperiments.getProximityBucketSize();
    /**
     * The same width in metres; the int product is widened to float, so 5 km gives 5000.0.
     */
    private float PROXIMITY_BUCKET_SIZE_IN_MTS = PROXIMITY_BUCKET_SIZE_IN_KMS * 1000;
    // Class variables
    private final ArrayList<Category> categories = new ArrayList<Category>();
    /**
     * Everything shown in the feed: featured items first, then each page's deduplicated items in
     * arrival order. It is saved across recreation and handed to the item screen on click.
     */
    private final ArrayList<ItemData> items = new ArrayList<ItemData>();
    /**
     * Position tapped last; together with the position the item screen returns, it shifts
     * `previousNewAdIndex`.
     */
    private int previousItemSelected = 0;

    /**
     * Added while placeholders are showing so taps on empty cells are swallowed; it is removed
     * once data or an error arrives.
     */
    private RecyclerView.OnItemTouchListener recyclerViewDisabler = new RecyclerViewDisabler();
    // Pagination variables
    private int amountOfFeaturedAds = 0;
    /**
     * Region level whose URL is used for page requests; it only moves CITY, STATE, COUNTRY and
     * returns to CITY on reset.
     */
    private RegionLevel currentRegionForItems = CITY;
    /**
     * Offset within the current region's results. It grows by one page size per page and returns
     * to 0 when the region changes or the feed resets.
     */
    private int currentOffset = 0;
    private List<ItemData> previousServerItems = new ArrayList<>();
    /**
     * Ids already shown, grouped by the region they came from; featured ids are always filed under
     * CITY. Used both to drop repeats when widening and to pick the proximity label.
     */
    private HashMap<RegionLevel, HashSet<Long>> itemsByRegionMap = createItemsByRegionMap();

    /**
     * Creates a new instance of this fragment.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh creation cancels any calls still tagged with this fragment. A recreation
        // restores the paging state instead, so those in-flight calls can be re-attached in
        // `onStart`.
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            smaugApi.cancelCalls(this);
        } else {
            loadSavesInstanceState(savedInstanceState);
        }

        // The session location must exist here, because its country id is read right after.
        resolvedLocation = UserSession.getResolvedLocation();

        CallId callId = new CallId(this, CallType.GET_CATALOG);
        int countryId = resolvedLocation.getCountry().getId();
        // The catalog is fetched only when the manager reports it is stale. The logged-in user's
        // own country id wins over the resolved location's country.
        if (CatalogManager.INSTANCE.shouldRefresh(false)) {
            User user = UserSession.getUser();
            if (user != null && user.getCountryId() != null) {
                countryId = user.getCountryId();
            }
            jarvisApi.getCatalog(countryId, callId, generateConfigurationCallback());
        }

    }

    /**
     * Success stores the catalog in the shared manager for the whole app; failure is only logged.
     */
    private retrofit.Callback<Catalog> generateConfigurationCallback() {
        return new retrofit.Callback<Catalog>() {

            @Override
            public void success(Catalog catalog, Response response) {
                CatalogManager.INSTANCE.setCatalog(catalog);
            }

            @Override
            public void failure(RetrofitError error) {
                GrogLog.logError("Failed trying to retrieve configuration: " + error);
            }
        };
    }

    /**
     * Reads the keys written by `onSaveInstanceState`. Saved items are appended to `items`, which
     * is empty on a new instance. The region map falls back to an empty map if its key is absent.
     * The two position ints fall back to 0.
     */
    private void loadSavesInstanceState(Bundle savedInstanceState) {
        currentOffset = (int) BundleJson.getFromBundle(savedInstanceState, "currentOffset");

        newAdsResponse = (PaginatedItems) BundleJson.getFromBundle(savedInstanceState, "newAdsResponse");

        itemsByRegionMap = BundleJson.getFromBundleOrDefault(savedInstanceState,
                "items_regions", new HashMap<RegionLevel, HashSet<Long>>());

        List<ItemData> savedItems = (List<ItemData>) BundleJson.getFromBundle(savedInstanceState, "items");

        if (savedItems != null) {
            items.addAll(savedItems);
        }

        previousNewAdIndex = BundleJson.getFromBundleOrDefault(savedInstanceState, "previousNewAdIndex", 0);
        previousNewAdOffset = BundleJson.getFromBundleOrDefault(savedInstanceState, "previousNewAdOffset", 0);
        currentRegionForItems = (RegionLevel) BundleJson.getFromBundle(savedInstanceState, "currentRegionForItems");
    }

    /**
     * The keys here must match `loadSavesInstanceState`. The item list, region map and response
     * are stored as Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentOffset", currentOffset);
        outState.putSerializable("items", items);
        outState.putSerializable("newAdsResponse", newAdsResponse);
        outState.putInt("previousNewAdIndex", previousNewAdIndex);
        outState.putInt("previousNewAdOffset", previousNewAdOffset);
        outState.putSerializable("currentRegionForItems", currentRegionForItems);
        outState.putSerializable("items_regions", itemsByRegionMap);
    }

    /**
     * Builds the views, wires the posting and proximity clicks, and sets up the grid and adapter;
     * feed data is loaded separately in `initialize`.
     */
    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Counts a home page view each time the view is created, including recreations.
        Tracking.trackHomePageView(getActivity());
        unlockMenu();

        view = inflater.inflate(R.layout.fragment_home, container, false);

        findViews();
        postingFAButtonView.setOnClickListener(this);
        btnProximity.setOnClickListener(this);
        setupItemsGridView();

        LeChuckApplication.getInstance().onHomeViewCreated();
        return view;
    }

    /**
     * Needs `view` to be inflated first; every lookup is relative to it.
     */
    private void findViews() {
        categoriesContainer = (LinearLayout) view.findViewById(R.id.home_categories);
        layoutSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_to_refresh);
        postingFAButtonView = (TextView) view.findViewById(R.id.fab_posting_masonry_home);
        topView = (LinearLayout) view.findViewById(R.id.top_view);
        btnProximity = (ProximityButtonView) view.findViewById(R.id.proximity_button);
    }

    /**
     * A force-install toggle opens the force-install screen. An enabled rate-us toggle shows the
     * feedback dialog, but only when the prompter says feedback is due. Failures are ignored.
     */
    private retrofit.Callback<FeatureToggles> generateGetFeatureTogglesCallback() {
        return new retrofit.Callback<FeatureToggles>() {

            @Override
            public void success(FeatureToggles featureToggles, Response response) {
                if (featureToggles != null && featureToggles.getForceInstall() != null) {
                    startActivity(NavigationIntents.createForceInstallIntent(featureToggles.getForceInstall()));
                }
                if (featureToggles != null && featureToggles.getRateUs() != null
                        && featureToggles.getRateUs().isEnabled() && FeedbackPrompter.isFeedbackDue()) {
                    FeedbackPrompter.showFeedbackDialog(getActivity());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }

        };
    }

    /**
     * The scroll listener is added before the layout manager and adapter are set; it receives the
     * proximity flag so it knows whether to animate the proximity button.
     */
    private void setupItemsGridView() {
        recyclerHomeListing = (RecyclerView) view.findViewById(R.id.recycler_view_home_listing);
        animationScrollListener = new ScrollAnimationListener(layoutSwipeRefresh, topView, btnProximity,
                postingFAButtonView, ApptimizeExperiments.isProximityHomeEnabled());
        recyclerHomeListing.addOnScrollListener(animationScrollListener);
        setupLayoutManager();

        setUpAdapter();
    }

    /**
     * Holds on to the old adapter until the new one is installed, then releases the old one's ad
     * view holders.
     */
    private void setUpAdapter() {
        HomeFeedAdapter previousAdapter = adapterHomeListing;
        adapterHomeListing = new HomeFeedAdapter(this, this, ListingViewMode.MASONRY_HOME, this);
        recyclerHomeListing.setAdapter(adapterHomeListing);
        cleanupAdsFromAdapter(previousAdapter);
    }

    private void setupLayoutManager() {
        // Two vertical columns of cells with varying heights.
        recyclerHomeListingLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerHomeListing.setLayoutManager(recyclerHomeListingLayoutManager);
    }

    private void cleanupAdsFromAdapter(HomeFeedAdapter adapter) {
        // Does nothing on the first setup, when there is no previous adapter yet.
        if (adapter != null) {
            adapter.releaseAdViewHolders();
        }
    }

    // MARK EventBus
    public void onEventMainThread(ResolvedLocation location) {
        // On a location change the location is stored, the host (which must be a
        // BaseFragmentActivity) is told, and the feed, categories and title are rebuilt.
        resolvedLocation = location;
        ((BaseFragmentActivity) getActivity()).onResolvedLocationChanged();
        resetFragmentStatusOnLocationChanged();
    }

    public void onEventMainThread(FeatureToggles featureToggles) {

        // Same rate-us check as the toggle callback, but a force-install toggle arriving by event
        // is not acted on here.
        if (featureToggles != null && featureToggles.getRateUs() != null
                && featureToggles.getRateUs().isEnabled() && FeedbackPrompter.isFeedbackDue()) {
            FeedbackPrompter.showFeedbackDialog(getActivity());
        }
    }

    // PUBLIC METHODS

    @Override
    public void onResume() {
        super.onResume();

        // Catches a location changed elsewhere while this fragment was not resumed.
        checkLocationChanged();

        MixpanelTracker.initializeFromActivity(getActivity());

        PushNotificationHelper.dispatchLandingPageDelay();
    }

    /**
     * Only city ids are compared, so a new location within the same city does not trigger a reset.
     * Both locations must be non-null.
     */
    private void checkLocationChanged() {
        ResolvedLocation newResolvedLocation = UserSession.getResolvedLocation();
        if (resolvedLocation != null && newResolvedLocation != null
                && newResolvedLocation.getCity().getId() != resolvedLocation.getCity().getId()) {
            onEventMainThread(newResolvedLocation);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets the home title on the action bar
     */
    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.home_title);
    }

    /**
     * Loads initial data necessary to fill the home feed
     */
    @Override
    public void initialize() {
        super.initialize();

        // Push info is sent from here only for signed-out users.
        if (!UserSession.isLoggedIn()) {
            PushNotificationHelper.sendPushInfo();
        }
        // Shows the proximity button and its onboarding only when the experiment is on, the button
        // already has label text and it is not yet visible.
        if (btnProximity != null && !TextUtils.isEmpty(btnProximity.getText()) && ApptimizeExperiments.isProximityHomeEnabled() && btnProximity.getVisibility() != View.VISIBLE) {
            btnProximity.setVisibility(View.VISIBLE);
            showProximityOnboarding();
        }
        setupSwipeToRefresh();

        // With no items this is a first load: touches are blocked, placeholders shown and the
        // featured-then-page chain started. Otherwise saved items are shown again without a
        // network call.
        if (this.items.isEmpty()) {
            recyclerHomeListing.addOnItemTouchListener(recyclerViewDisabler);
            showPlaceholders();
            getNewAds();
        } else {
            if (resolvedLocation != null) {
                // Ad context is rebuilt from the stored location's country code, with no category.
                ListingAdvertisingContext adContext = ListingAdvertisingContext.getHomeAdvertisingContext(adapterHomeListing, resolvedLocation.getCountry().getCountryCode(), null);
                adapterHomeListing.setAdvertisingContext(adContext);
            }
            // The adapter gets a copy, so later changes to `items` do not alter its list until the
            // next `setItems`.
            adapterHomeListing.setItems(new ArrayList(this.items), isLastPage(), ApptimizeExperiments.isProximityHomeEnabled());
            // Only the saved index is used; the saved pixel offset is not applied.
            recyclerHomeListingLayoutManager.scrollToPosition(previousNewAdIndex);
        }

        // Categories, feature toggles and the profile are requested on every initialize, whether
        // items were restored or not.
        getCategories();
        getUserProfile();
        Tracking.trackSessionStart();
    }

    private void getUserProfile() {
        User user = UserSession.getUser();
        // The profile is fetched only for a session user that has an id.
        if (user != null && user.getUserId() != null) {
            CallId callId = new CallId(this, CallType.GET_PROFILE);
            smaugApi.getUserProfile(UserSession.getUser().getUserId(), callId, generateGetProfileCallback());
        }
    }

    private retrofit.Callback<User> generateGetProfileCallback() {
        return new retrofit.Callback<User>() {

            @Override
            public void success(User newUser, Response response) {
                // Skips the merge once the fragment is detached. Otherwise the fresh attributes go
                // into the session user, which is then saved.
                if (getActivity() != null) {
                    User user = UserSession.getUser();
                    user.updateProfileAttributes(newUser);
                    UserSession.saveUser(user);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }

        };
    }

    private void setupSwipeToRefresh() {
        layoutSwipeRefresh.setOnRefreshListener(this);
        // The spinner uses the app's accent colour.
        layoutSwipeRefresh.setColorSchemeColors(DisplayUtils.getResources().getColor(R.color.accent));
    }

    private void showPlaceholders() {
        // Placeholders are built once and reused, so every loading state shows the same ten cells.
        if (masonryPlaceholders == null) {
            createMasonryPlaceholders();
        }

        // Passes true as the last-page flag along with a copy of the placeholder list.
        adapterHomeListing.setItems(new ArrayList(masonryPlaceholders), true, ApptimizeExperiments.isProximityHomeEnabled());
    }

    private void setPreviousPosition() {
        if (recyclerHomeListingLayoutManager != null) {
            // Saves the first visible position and the pixel top of the layout manager's first
            // child; with no child the offset is 0.
            previousNewAdIndex = findFirstVisiblePosition();
            View topView = recyclerHomeListingLayoutManager.getChildAt(0);
            previousNewAdOffset = topView != null ? topView.getTop() : 0;
        }
    }

    private int findFirstVisiblePosition() {
        // A two-column staggered grid reports one first-visible position per span; span 0's value
        // is returned. A NullPointerException during the lookup yields -1.
        int[] firstVisibleItemPositions = new int[2];
        try {
            recyclerHomeListingLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        } catch (NullPointerException e) {
            firstVisibleItemPositions[0] = -1;
            firstVisibleItemPositions[1] = -1;
        }
        return firstVisibleItemPositions[0];
    }

    public void getCategories() {
        // Placeholder tiles are shown straight away and replaced when the categories response
        // arrives.
        putCategoriesPlaceHolders();

        // The category list is keyed by the session country's URL. Feature toggles are requested
        // alongside on their own call id.
        String url = UserSession.getResolvedLocation().getCountry().getUrl();
        smaugApi.getCategories(url, categoriesCallId, generateGetCategoriesCallback());
        smaugApi.getFeatureToggles(featureTogglesCallId, generateGetFeatureTogglesCallback());
    }

    private void putCategoriesPlaceHolders() {
        categoriesContainer.removeAllViews();
        // The loop runs for i from 0 to 9, adding ten placeholder tiles.
        for (int i = 0; i <= 9; i++) {
            HomeCategoryItemView categoryItemView = new HomeCategoryItemView(getContext());
            categoryItemView.setCategory(HomeCategoryItemView.placeholderCategory);
            categoriesContainer.addView(categoryItemView);
        }
    }

    private retrofit.Callback<List<Category>> generateGetCategoriesCallback() {
        return new retrofit.Callback<List<Category>>() {

            @Override
            public void success(List<Category> categories, Response response) {
                // A null list leaves the placeholder tiles in place. A real list replaces them and
                // also sets the ad context from the current session country.
                if (categories != null) {
                    setCategories(categories);

                    ResolvedLocation resolvedLocation = UserSession.getResolvedLocation();
                    if (resolvedLocation != null) {
                        ListingAdvertisingContext adContext = ListingAdvertisingContext.getHomeAdvertisingContext(adapterHomeListing, resolvedLocation.getCountry().getCountryCode(), null);
                        adapterHomeListing.setAdvertisingContext(adContext);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }

        };
    }

    public void setCategories(final List<Category> categories) {

        // Keeps a copy in `categories`, which `onReload` checks. Each tile routes clicks to
        // `onClick`.
        this.categories.clear();
        this.categories.addAll(categories);
        categoriesContainer.removeAllViews();
        for (Category category : categories) {
            HomeCategoryItemView categoryItemView = new HomeCategoryItemView(getActivity());
            categoryItemView.setOnClickListener(this);
            categoryItemView.setCategory(category);
            categoriesContainer.addView(categoryItemView);
        }
    }

    public void setNewAds() {
        // Data has arrived, so the placeholder touch blocker is removed.
        recyclerHomeListing.removeOnItemTouchListener(recyclerViewDisabler);
        List<ItemData> newItems = new ArrayList<>();
        // Only unseen items from the page are appended to `items`. `newItems` then also receives
        // the featured items at its front, but only for the tracking call.
        if (newAdsResponse != null && newAdsResponse.getData() != null) {
            newItems = removeDuplicates();
            items.addAll(newItems);
        }

        List<ItemData> featureItems = null;
        // Featured items count toward the tracked batch only on the first page of a region.
        if (featureItemsResponse != null && currentOffset == 0) {
            featureItems = featureItemsResponse.getData();
        }
        if (featureItems != null) {
            newItems.addAll(0, featureItems);
        }

        // Page number is the offset divided by page size, plus one. With offset 40 and size 20,
        // 40/20+1 = 3.0, and ceil gives page 3.
        double pageNumber = ((double) currentOffset / ItemsArguments.getPageSize()) + 1;
        // Reads the total from `newAdsResponse`, which `handleGetItems` sets just before calling
        // this method.
        Tracking.trackListingSeenByCount(new Double(Math.ceil(pageNumber)).intValue(), newAdsResponse.getTotal(), newItems, featureItems);
        // The adapter update is posted to the list's message queue, and a fresh copy of `items` is
        // taken when the posted task runs.
        recyclerHomeListing.post(new Runnable() {
            @Override
            public void run() {
                adapterHomeListing.setItems(new ArrayList(items), isLastPage(), ApptimizeExperiments.isProximityHomeEnabled());
            }
        });

        // Stops the swipe spinner whether or not anything new was added.
        layoutSwipeRefresh.setRefreshing(false);
    }

    private String getRegionName(RegionLevel regionLevel) {
        // Used for the proximity label. STATE falls through to COUNTRY when the state or its name
        // is missing, and any other level also yields the country name.
        switch (regionLevel) {
            case CITY:
                return UserSession.getResolvedLocation().getCity().getName();
            case STATE:
                if (UserSession.getResolvedLocation().getState() != null
                        && !TextUtils.isEmpty(UserSession.getResolvedLocation().getState().getName())) {
                    return UserSession.getResolvedLocation().getState().getName();
                }
            case COUNTRY:
                return UserSession.getResolvedLocation().getCountry().getName();
            default:
                return UserSession.getResolvedLocation().getCountry().getName();
        }
    }

    /**
     * Keeps only ids not already recorded under CITY or STATE, and files each kept id under the
     * current region. For example, id 7 first seen in the city page is dropped when it reappears
     * in a state page.
     */
    private List<ItemData> removeDuplicates() {


        List<ItemData> newItems = new ArrayList<>();
        for (ItemData itemData : newAdsResponse.getData()) {
            if (!isItemPresentInPreviousRegions(itemData.getId())) {
                newItems.add(itemData);
                itemsByRegionMap.get(currentRegionForItems).add(itemData.getId());
            }
        }

        return newItems;
    }


    private boolean isLastPage() {
        // The feed counts as ended when there is no response or data, the page is short, or the
        // next offset reaches the total. With offset 20, page size 20 and total 35: 40 ≥ 35, so
        // this is the last page.
        return newAdsResponse == null
                || newAdsResponse.getData() == null
                || newAdsResponse.getData().size() < ItemsArguments.getPageSize()
                || (currentOffset + ItemsArguments.getPageSize()) >= newAdsResponse.getMetadata().getTotal();
    }

    public void getNewAds() {
        // Every full load starts with featured items; their callback then starts the paging
        // requests.
        getRelevantFeaturedItems();
    }

    private void getRelevantFeaturedItems() {
        // Asks for 4 items at offset 0 with the featured flag true. In proximity mode the region
        // URL (the city at reset) is used, otherwise the location's most accurate URL.
        if (ApptimizeExperiments.isProximityHomeEnabled()) {
            smaugApi.getItemsByDistance(getRegionUrl(), 4, 0, true, featuredItemsCallId, generateFeaturedItemsCallback());
        } else {
            smaugApi.getRelevantItems(UserSession.getResolvedLocation().getMostAccurateUrl(), 4, 0, true, featuredItemsCallId, generateFeaturedItemsCallback());
        }
    }

    public retrofit.Callback<PaginatedItems> generateFeaturedItemsCallback() {
        return new retrofit.Callback<PaginatedItems>() {

            @Override
            public void success(PaginatedItems paginatedItems, Response response) {
                // On success the featured items enter `items` before any page items.
                recyclerHomeListing.removeOnItemTouchListener(recyclerViewDisabler);
                handleFeaturedItemsResponse(paginatedItems);
                // Both success and failure go on to the first page, so a failed featured call
                // still fills the feed.
                if (ApptimizeExperiments.isProximityHomeEnabled()) {
                    getItemsByDistance();
                } else {
                    getRelevantItems();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (ApptimizeExperiments.isProximityHomeEnabled()) {
                    getItemsByDistance();
                } else {
                    getRelevantItems();
                }
            }

        };
    }

    /**
     * Featured ids are filed under CITY, so later pages at any level skip them. The response and
     * its data are dereferenced without checks.
     */
    private void handleFeaturedItemsResponse(PaginatedItems paginatedItems) {
        featureItemsResponse = paginatedItems;
        amountOfFeaturedAds = featureItemsResponse.getData().size();

        for (ItemData data : paginatedItems.getData()) {
            itemsByRegionMap.get(CITY).add(data.getId());
        }

        items.addAll(featureItemsResponse.getData());
    }

    /**
     * Fetches by distance one page at `currentOffset` with the featured flag false, using the same
     * callback as `getRelevantItems`.
     */
    private void getItemsByDistance() {
        smaugApi.getItemsByDistance(getRegionUrl(), ItemsArguments.getPageSize(), currentOffset, false, itemsCallId, generateGetItemsByDistanceCallback());
    }

    private void getRelevantItems() {
        // Both page fetches share `itemsCallId`, so only one callback is matched to them.
        smaugApi.getRelevantItems(getRegionUrl(), ItemsArguments.getPageSize(), currentOffset, false, itemsCallId, generateGetItemsByDistanceCallback());
    }

    public retrofit.Callback<PaginatedItems> generateGetItemsByDistanceCallback() {
        return new retrofit.Callback<PaginatedItems>() {

            @Override
            public void success(PaginatedItems paginatedItems, Response response) {
                // Stores the page and merges it into the feed.
                handleGetItems(paginatedItems);
            }

            @Override
            public void failure(RetrofitError error) {
                // With an empty feed the touch blocker stays on over the placeholders; either way
                // the spinner stops.
                if (items != null && !items.isEmpty()) {
                    recyclerHomeListing.removeOnItemTouchListener(recyclerViewDisabler);
                }
                layoutSwipeRefresh.setRefreshing(false);
            }

        };
    }

    /**
     * `setNewAds` reads `newAdsResponse`, so it must be assigned first.
     */
    private void handleGetItems(final PaginatedItems paginatedItems) {
        newAdsResponse = paginatedItems;
        setNewAds();
    }

    private void goToNextLocationLevel() {
        // Widens by one level and restarts at offset 0. At COUNTRY it returns without a request.
        adapterHomeListing.setLoadMoreEnabled(true);
        switch (currentRegionForItems) {
            case CITY:
                currentRegionForItems = STATE;
                break;
            case STATE:
                currentRegionForItems = COUNTRY;
                break;
            case COUNTRY:
                return; // already at the widest region
            default:
                break;
        }
        currentOffset = 0;
        // After widening, the next page always comes from the relevant-items call, even in
        // proximity mode.
        getRelevantItems();
    }

    @Override
    public void onItemClick(final ItemData itemData, final int position, View view) {

        Tracking.trackViewRecent();
        // `position` indexes into `items`, so the adapter positions are assumed to match that
        // list.
        Tracking.trackSelectAdSimple(items.get(position).getTrackableId(), items.get(position), position);
        // Saves scroll state before leaving so that `onActivityResult` can shift it by how far the
        // user paged in the item screen.
        setPreviousPosition();

        previousItemSelected = position;

        CategorySelection nullCategorySelection = new CategorySelection();

        // The whole list is placed on the application so the item screen can page through it;
        // request code 9876 brings back the final position.
        LeChuckApplication.getInstance().setListingItems(items); // keep the item list in memory
        startActivityForResult(NavigationIntents.createItemIntentAtPosition(itemData, true, position, nullCategorySelection), 9876);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Callbacks are detached while stopped; `onStart` attaches new ones under the same call
        // ids.
        smaugApi.unregisterCallback(categoriesCallId);
        smaugApi.unregisterCallback(featuredItemsCallId);
        smaugApi.unregisterCallback(featureTogglesCallId);
        smaugApi.unregisterCallback(itemsCallId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // New callback objects are attached for each call id, so responses to requests made before
        // the stop still reach this fragment.
        smaugApi.registerCallback(categoriesCallId, generateGetCategoriesCallback());
        smaugApi.registerCallback(featuredItemsCallId, generateFeaturedItemsCallback());
        smaugApi.registerCallback(featureTogglesCallId, generateGetFeatureTogglesCallback());
        smaugApi.registerCallback(itemsCallId, generateGetItemsByDistanceCallback());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement CategoryListener; otherwise the cast failure is rethrown with
        // the activity's name in the message.
        try {
            categorySelectedListener = (CategoryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCategorySelectedListener");
        }
    }

    // Listeners implementation
    @Override
    public void onClick(View view) {
        // Clicks are sorted by view id or type. The location views open location settings. Real
        // category tiles go to the host. The posting button starts posting from home. The
        // proximity button opens the map with request code 2345.
        if (view.getId() == R.id.view_home_location_layout || view.getId() == R.id.home_location_change) {
            startActivity(NavigationIntents.createLocationSettingsIntent());
        } else if (view instanceof HomeCategoryItemView) {
            HomeCategoryItemView categoryItemView = (HomeCategoryItemView) view;
            // Placeholder or empty tiles ignore clicks.
            if (!categoryItemView.isPlaceholder() && !categoryItemView.isEmpty()) {
                Category category = categoryItemView.getCategory();
                Tracking.trackSelectCategory(category);
                Tracking.trackChooseCategory(category);
                categorySelectedListener.onCategorySelected(category);
            }
        } else if (view.getId() == R.id.fab_posting_masonry_home) {
            Tracking.endPostAdFlow();
            startActivity(NavigationIntents.createPostingIntentWithFab(null, true, PostingOrigin.fromHome));
        } else if (view.getId() == R.id.proximity_button) {
            startActivityForResult(NavigationIntents.createMapLocationIntent(AnalyticsScreen.PROXIMITY_HOME_PAGE), 2345);
        }
    }

    // MARK OnReloadListener
    @Override
    public void onReload() {
        // Refetches categories only if none are held.
        if (categories == null || categories.isEmpty()) {
            getCategories();
        }

        // An empty feed restarts the full load at CITY. A feed of up to 4 items, the size of a
        // featured batch, fetches a page at the current offset.
        if (items == null || items.isEmpty()) {
            currentRegionForItems = CITY;
            getNewAds();
        } else if (items.size() <= 4) {
            if (ApptimizeExperiments.isProximityHomeEnabled()) {
                getItemsByDistance();
            } else {
                getRelevantItems();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 9876 is the item screen, which returns the last viewed position. Code 2345 is the
        // map, and only RESULT_OK counts.
        if (requestCode == 9876) {
            if (data != null) {
                setIndexAndOffset(data.getIntExtra("itemPosition", 0));
            }
        } else if (requestCode == 2345 && resultCode == Activity.RESULT_OK) {
            // A new location from the map is saved to the session, and the distance label is
            // forced to refresh on the next bind.
            Location location = (Location) data.getSerializableExtra("change_location");
            bestAddress = (Address) data.getParcelableExtra("best_address");
            lastDistance = Integer.MIN_VALUE;
            UserSession.saveResolvedLocation(new ResolvedLocation(location));
            // Only in proximity mode is the feed reset and refetched by distance straight away,
            // skipping the featured call; the headers are shown again.
            if (ApptimizeExperiments.isProximityHomeEnabled()) {
                if (!items.isEmpty()) {
                    recyclerHomeListing.addOnItemTouchListener(recyclerViewDisabler);
                }
                items.clear();
                showPlaceholders();
                previousServerItems.clear();
                currentOffset = 0;
                clearItemsByRegionMap();
                currentRegionForItems = CITY;
                getItemsByDistance();
                if (animationScrollListener != null) {
                    animationScrollListener.showHeaders();
                }
            }
        }
    }

    private void setIndexAndOffset(int position) {
        // Shifts the saved index by how far the user moved in the item screen. With index 10,
        // selected 12 and returned 15, the index becomes 13. A negative result resets both index
        // and offset to 0.
        previousNewAdIndex += position - previousItemSelected;
        if (previousNewAdIndex < 0) {
            previousNewAdIndex = 0;
            previousNewAdOffset = 0;
        }
    }

    private void resetFragmentStatusOnLocationChanged() {
        // Resets and reloads the feed, reloads categories and re-applies the home title.
        resetRecyclerViewData();
        getCategories();
        setActionBar(getSupportActionBar());
    }

    // MARK PaginatedListAdapter.OnLoadMoreListener implementation
    @Override
    public void loadMore() {
        // At the end of a region the next level is tried; otherwise the next page of the same
        // region is fetched.
        if (isLastPage()) {
            if (canGoToNextLocationLevel()) {
                adapterHomeListing.setLoadMoreEnabled(true);
                goToNextLocationLevel();
            }
        } else {
            advanceToNextPage();
        }
    }

    private void advanceToNextPage() {
        // Offset advances one page before the request. Distance ordering is used only at CITY;
        // wider levels use relevant items.
        adapterHomeListing.setLoadMoreEnabled(true);
        currentOffset += ItemsArguments.getPageSize();
        if (ApptimizeExperiments.isProximityHomeEnabled() && currentRegionForItems == CITY) {
            getItemsByDistance();
        } else {
            getRelevantItems();
        }
    }

    private boolean canGoToNextLocationLevel() {
        // Returns the same test as `isLastPage`, so in `loadMore` it holds whenever that branch is
        // reached; stopping at COUNTRY is left to `goToNextLocationLevel`.
        return isLastPage();
    }

    private void showProximityOnboarding() {
        // Skipped when the fragment is not added. The explanation text is centred, and the
        // `singleUse` key limits the showcase to being shown once.
        if(isAdded()) {
            SpannableString ss = new SpannableString(DisplayUtils.getString(R.string.proximity_explanation));
            ss.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            MaterialShowcaseView.Builder proximityOnboardingBuilder = new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(btnProximity)
                    .setDismissOnTouch(true)
                    .setMaskColour(DisplayUtils.getColor(R.color.text_black))
                    .setShapePadding(DisplayUtils.getIntOrDimension(R.dimen.medium_padding))
                    .setContentText(ss)
                    .setShape(new ProximityRoundShape())
                    .singleUse("Proximity_Home");
            proximityOnboardingBuilder.show();
        }
    }

    //MARK - Lifecycle
    @Override
    public void onPause() {
        // Saves the scroll position before pausing so a restore can scroll back.
        setPreviousPosition();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A swipe refresh discards the feed and reloads from the first page.
        super.onRefresh();
        resetRecyclerViewData();
    }

    private void createMasonryPlaceholders() {
        // Ten placeholder heights, matching the count passed to the list's initial capacity.
        masonryPlaceholders = new ArrayList<>(10);

        for (int i = 0; i < 10; i++) {
            masonryPlaceholders.add(new PlaceholderViewHolder.PlaceholderHeight());
        }
    }

    private void resetRecyclerViewData() {

        // The touch blocker is added only when there were real items.
        if (!items.isEmpty()) {
            recyclerHomeListing.addOnItemTouchListener(recyclerViewDisabler);
        }

        items.clear();

        // Clears all paging state, so the next load starts at offset 0 at CITY with no recorded
        // ids.
        currentOffset = 0;
        previousNewAdIndex = 0;
        previousNewAdOffset = 0;
        amountOfFeaturedAds = 0;
        previousItemSelected = 0;

        clearItemsByRegionMap();
        previousServerItems.clear();

        // The adapter is notified before placeholders replace its content and the
        // featured-then-page chain starts again.
        adapterHomeListing.notifyDataSetChanged();

        currentRegionForItems = CITY;
        showPlaceholders();
        getNewAds();
    }

    private String getRegionUrl() {
        // Picks the URL for the current level. STATE falls through to the country URL when the
        // state or its URL is missing, and any other value gets the city URL.
        switch (currentRegionForItems) {
            case CITY:
                return UserSession.getResolvedLocation().getCity().getUrl();
            case STATE:
                if (UserSession.getResolvedLocation().getState() != null &&
                        !TextUtils.isEmpty(UserSession.getResolvedLocation().getState().getUrl())) {
                    return UserSession.getResolvedLocation().getState().getUrl();
                }
            case COUNTRY:
                return UserSession.getResolvedLocation().getCountry().getUrl();
        }
        return UserSession.getResolvedLocation().getCity().getUrl();
    }

    // MARK Home feed proximity update implementation
    @Override
    public void onItemBind(ItemData itemData) {
        // Runs as each cell binds. The distance in metres is rounded up to whole buckets: with 5
        // km buckets, 12300 m gives 12300/5000 = 2.46, ceil gives 3, so 15 km. A distance of 0 is
        // raised to one bucket.
        if (ApptimizeExperiments.isProximityHomeEnabled()) {
            int dist = (int) (Math.ceil(itemData.getDistance() / PROXIMITY_BUCKET_SIZE_IN_MTS) * PROXIMITY_BUCKET_SIZE_IN_KMS);
            dist = dist < PROXIMITY_BUCKET_SIZE_IN_KMS?PROXIMITY_BUCKET_SIZE_IN_KMS:dist; //Minimum one bucket
            // The label changes only when the bucket changes. City ids show a kilometre count;
            // other ids show the state name if filed under STATE, and otherwise the country name.
            if (lastDistance != dist) {
                lastDistance = dist;
                if (itemsByRegionMap.get(CITY).contains(itemData.getId())) {
                    btnProximity.setText(DisplayUtils.getQuantityStringWithArgs(R.plurals.proximity_distance, dist, dist));
                } else {
                    String regionName = itemsByRegionMap.get(RegionLevel.STATE).contains(itemData.getId()) ? getRegionName(RegionLevel.STATE) : getRegionName(COUNTRY);
                    btnProximity.setText(DisplayUtils.getStringWithArgs(R.string.location_proximity, regionName));
                }

                // The first labelled bind makes the button visible and shows its onboarding; the
                // check and change are posted to the button's queue.
                btnProximity.post(new Runnable() {
                    @Override
                    public void run() {
			if(btnProximity.getVisibility() != View.VISIBLE) {
                            btnProximity.setVisibility(View.VISIBLE);
                            showProximityOnboarding();
			}
                    }
                });
            }
        }
    }

    private void clearItemsByRegionMap() {
        // Empties each set but keeps the three keys, which `removeDuplicates` and `onItemBind`
        // rely on.
        itemsByRegionMap.get(CITY).clear();
        itemsByRegionMap.get(STATE).clear();
        itemsByRegionMap.get(COUNTRY).clear();
    }
    //======= End of pagination ===========//

    private boolean isItemPresentInPreviousRegions(Long idToCompare) {

        // Only the CITY and STATE sets are checked; ids filed under COUNTRY are not consulted
        // here.
        if (itemsByRegionMap.get(CITY).contains(idToCompare)) {
            return true;
        }

        if (itemsByRegionMap.get(STATE).contains(idToCompare)) {
            return true;
        }

        return false;
    }

    private HashMap<RegionLevel, HashSet<Long>> createItemsByRegionMap() {
        // One empty set per region, so lookups by level find a set from the start.
        HashMap<RegionLevel, HashSet<Long>> itemsByRegionMap = new HashMap<>(3);
        itemsByRegionMap.put(CITY, new HashSet<Long>());
        itemsByRegionMap.put(STATE, new HashSet<Long>());
        itemsByRegionMap.put(COUNTRY, new HashSet<Long>());
        return itemsByRegionMap;
    }

    // RV Disabler
    class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {
        private RecyclerViewDisabler() {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returning true intercepts every touch before the list or its cells can handle it,
            // and `onTouchEvent` then ignores it, so the list ignores taps and scrolls.
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    // Helper class for MaterialShowcase
    class ProximityRoundShape implements Shape {
        /**
         * Target bounds centred on the origin, set by `updateTarget`; empty until then.
         */
        Rect rect = new Rect();

        private ProximityRoundShape() {
        }

        /**
         * Draws a rounded rect!
         */
        @Override
        public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {

            // Draws a pill around (x, y), grown by padding on all sides, with a corner radius of
            // half the height plus padding. For a 200×60 target with padding 10, the shape spans
            // x±110 and y±40 with radius 40, giving fully round ends.
            if (!rect.isEmpty()) {
                Path roundPath = getRoundRect(x + rect.left - padding, y + rect.top - padding,
                        x + rect.right + padding, y + rect.bottom + padding, rect.height() / 2 + (float) padding, rect.height() / 2 + (float) padding);
                canvas.drawPath(roundPath, paint);
            }
        }

        private Path getRoundRect(float left, float top, float right, float bottom, float rx, float ry) {
            // Radii are clamped to between 0 and half the width or height. The path starts on the
            // right edge and uses relative quadratic curves with the corner as control point for
            // each rounded corner, joined by straight edges.
            Path path = new Path();
            if (rx < 0) rx = 0;
            if (ry < 0) ry = 0;
            float width = right - left;
            float height = bottom - top;
            if (rx > width / 2) rx = width / 2;
            if (ry > height / 2) ry = height / 2;
            float widthMinusCorners = (width - (2 * rx));
            float heightMinusCorners = (height - (2 * ry));

            path.moveTo(right, top + ry);
            path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
            path.rLineTo(-widthMinusCorners, 0);
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
            path.rLineTo(0, heightMinusCorners);

            path.rQuadTo(0, ry, rx, ry);//bottom-left corner
            path.rLineTo(widthMinusCorners, 0);
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner

            path.rLineTo(0, -heightMinusCorners);

            path.close();//Given close, last lineto can be removed.

            return path;
        }

        @Override
        public int getHeight() {
            // Height is 0 until a target has been set.
            return !rect.isEmpty() ? rect.height() : 0;
        }

        @Override
        public void updateTarget(Target target) {
            // Re-centres the target's size on the origin so `draw` can offset it by x and y; the
            // halves use integer division.
            rect = target.getBounds();
            rect = new Rect(-rect.width() / 2, -rect.height() / 2, rect.width() / 2, rect.height() / 2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the proximity button is already visible when the activity is created, the one-time
        // onboarding is offered here too.
        if(btnProximity.getVisibility() == View.VISIBLE) {
            showProximityOnboarding();
	}
    }
}
