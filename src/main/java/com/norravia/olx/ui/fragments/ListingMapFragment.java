/*
 * Shows search results as pins on a Google map, with a swipeable pager of item cards kept in step
 * with the pins. Loading starts once the map is ready: getItems asks for featured items first, and
 * their callback clears the map, draws them and only then requests the regular items, which are
 * added after them. Each drawn item gets a marker in markers and an entry in itemsPositions, which
 * maps a pin's exact position back to its item, so pin taps can find the card and page swipes can
 * find the pin. Panning 500 or more from lastCameraCoordinates offers a new search that drops
 * region filters and reloads. The camera point, both responses and the selected page are saved,
 * and on restore they are redrawn without a network call.
 */
package com.norravia.olx.ui.fragments;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norravia.grog.model.LastSeenItem;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.helpers.FilterManager;
import com.norravia.olx.model.SavedSearch;
import com.norravia.olx.ui.activities.ListingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApptimizeExperiments;
import unnamed.Tracking;
import unnamed.BundleJson;
import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.DeviceInfo;
import unnamed.GeoUtils;
import unnamed.GrogLog;
import unnamed.ItemData;
import java.util.HashMap;
import com.google.android.gms.maps.GoogleMap;
import unnamed.MapItemPagerAdapter;
import unnamed.MapLocationHelper;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.SearchType;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.VisitState;

/**
 * The four listener roles are wired up elsewhere in the class: pager pages in
 * initMapItemViewPager, and marker taps and camera moves in setupMap.
 */
public class ListingMapFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    private Button btnSearchAgain;
    private Button btnFilters;
    private LinearLayout layoutResultsAndFilter;
    private TextView txtResults;
    private SupportMapFragment mapFragment;
    private MapItemPagerAdapter mapItemDetailAdapter;
    private ViewPager mapItemDetailViewPager;
    private GoogleMap map;
    /**
     * Starting camera centre and the reference point for the 500 distance test in onCameraChange.
     * It is moved by a far enough pan or by an applied city or neighborhood filter, and it is
     * saved in the instance state.
     */
    private LatLng lastCameraCoordinates = UserSession.getDefaultCoordinates();

    private View view;
    /**
     * Selected pager index, with -1 meaning no page chosen yet. It is set by onPageSelected and
     * restored from the saved state.
     */
    private int currentItem;
    private boolean showExactLocation;
    private String exactLocationLabel;

    private ListingActivity listingActivity;
    private String searchString;
    private Category category;
    private Integer categoryId;
    private ItemsArguments itemsArguments;
    /**
     * Last regular and featured responses. Null means nothing is loaded, so onMapReady fetches;
     * onRefresh sets both back to null.
     */
    private PaginatedItems itemsResponse;
    private PaginatedItems featureItemsResponse;
    /**
     * Item and marker that are highlighted right now. They are marked visited when another one is
     * selected, and cleared by a new search.
     */
    private LastSeenItem lastSeenItem;

    /**
     * Keyed by exact LatLng, so two items at the same point share one entry, and the later put
     * wins. For example, a regular item at a featured item's position replaces it here.
     */
    private HashMap<LatLng, ItemData> itemsPositions = new HashMap<>();
    /**
     * Searched by position in onPageSelected to find the pin for a page; cleared together with the
     * map.
     */
    private Set<Marker> markers = new HashSet<>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Shows the pager again and reselects the remembered page, unless none was chosen (-1).
        mapItemDetailViewPager.setVisibility(View.VISIBLE);
        if(currentItem != -1) mapItemDetailViewPager.setCurrentItem(currentItem);
    }

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept in the field, so a later call returns the same view tree rather
        // than a new one.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_listing_map, container, false);
        }
        unlockMenu();
        listingActivity = (ListingActivity) getActivity();
        // The default is a text search; loadArgumentValues switches this to SAVED_SEARCH when a
        // saved search is passed in.
        listingActivity.setSearchListener(SearchType.TEXT);
        // A fresh start reads the fragment arguments. A restore also reads them and takes the
        // saved camera and responses.
        if(savedInstanceState == null) {
            currentItem = -1;
            loadArgumentValues();
        } else {
            loadArgumentValues();
            restoreLocationsFromBundle(savedInstanceState);
        }
        ApptimizeExperiments.trackMetric("4.56 - MapView listing open");
		return view;
	}

    private void loadArgumentValues() {
        // The current field value is the default, so a missing key keeps the previous search
        // string; a missing category id becomes -1.
        searchString = BundleJson.getFromBundleOrDefault(getArguments(), "searchString", searchString);
        category = BundleJson.getFromBundleOrDefault(getArguments(), "category", null);
        categoryId = BundleJson.getFromBundleOrDefault(getArguments(), "categoryId", Integer.valueOf(-1));
        SavedSearch savedSearch = BundleJson.getFromBundleOrDefault(getArguments(), "saved_search", null);
        // A saved search supplies its own filters and itemsArguments. createItemsArguments then
        // updates those arguments rather than building new ones.
        if(savedSearch != null) {
            listingActivity.setFilters(savedSearch.getFilters());
            itemsArguments = savedSearch.getItemsArguments();
            listingActivity.setSavedSearch(savedSearch);
            listingActivity.setSearchListener(SearchType.SAVED_SEARCH);
            if(savedSearch.getCategory() != null)
                Tracking.trackChooseCategory(savedSearch.getCategory());
        }
    }

    public void restoreLocationsFromBundle(Bundle savedState) {
        if(savedState != null) {
            // Keys and defaults match what onSaveInstanceState writes. The two responses may come
            // back null, and then onMapReady loads from the network.
            showExactLocation = BundleJson.getFromBundleOrDefault(savedState, "show_exact_location", Boolean.valueOf(false)).booleanValue();
            exactLocationLabel = BundleJson.getFromBundleOrDefault(savedState, "exact_location_label", "");
            lastCameraCoordinates = BundleJson.getFromBundleOrDefault(savedState, "lastCameraCoordinates", UserSession.getDefaultCoordinates());
            itemsResponse = (PaginatedItems) BundleJson.getFromBundle(savedState, "items_response");
            featureItemsResponse = (PaginatedItems) BundleJson.getFromBundle(savedState, "feature_items_response");
            currentItem = BundleJson.getFromBundleOrDefault(savedState, "current_item", Integer.valueOf(-1)).intValue();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // Must run first, because the pager setup and the button listener below use the views it
        // looks up.
        findViews();
        mapFragment.getMapAsync(this);
        initMapItemViewPager();
        initSearchAgainButton();
    }

    private void initSearchAgainButton() {
        btnSearchAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApptimizeExperiments.trackMetric("4.56 - MapView search here tap");
                handleSearchAgain();
            }
        });
    }

    /**
     * Removing the region filters means updateLatitudeLongitude finds no city or neighborhood and
     * falls back to lastCameraCoordinates, which onCameraChange has just moved to the new camera
     * centre. So the reload is centred on where the user panned. Any error is logged, not thrown.
     */
    private void handleSearchAgain() {
        try {
            lastSeenItem = null;
            btnSearchAgain.setVisibility(View.GONE);
            ((ListingActivity) getActivity()).getFilterManager().removeRegionFilters();
            layoutResultsAndFilter.setVisibility(View.GONE);
            mapItemDetailViewPager.setVisibility(View.GONE);
            getItems();
        } catch (Throwable e) {
            GrogLog.logError("ListingMapFragment - Error clearing map :: " + e.getMessage());
        }
    }

    private void findViews() {
        // The map is a child fragment, so it is found through the child fragment manager, not
        // through the view.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.listing_map_fragment);
        layoutResultsAndFilter = (LinearLayout) view.findViewById(R.id.map_listing_results_filter_container);
        txtResults = (TextView) view.findViewById(R.id.map_listing_amount_results);
        btnFilters = (Button) view.findViewById(R.id.map_listing_btn_filter);
        btnSearchAgain = (Button) view.findViewById(R.id.map_listing_btn_search);
        mapItemDetailViewPager = (ViewPager) view.findViewById(R.id.map_listing_items_viewpager);
        if(currentItem != -1) mapItemDetailViewPager.setCurrentItem(currentItem);
    }

    private void initMapItemViewPager() {
        // The guard makes sure the listener and adapter are attached only once, even when
        // initialize runs again on the kept view.
        if(mapItemDetailAdapter == null) {
            mapItemDetailViewPager.addOnPageChangeListener(this);
            mapItemDetailAdapter = new MapItemPagerAdapter(getChildFragmentManager());
            mapItemDetailViewPager.setAdapter(mapItemDetailAdapter);
            mapItemDetailViewPager.setPageMargin(DisplayUtils.getIntOrDimension(R.dimen.large_padding));
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);

        // Title is the category's translated name, or empty when there is no category.
        getSupportActionBar().setTitle(category != null ? category.getTrName() : "");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(DisplayUtils.getResources().getColor(R.color.action_bar_primary)));

        // setStatusBarColor needs API 21, so older devices keep their status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(DisplayUtils.getResources().getColor(R.color.action_bar_primary_dark));
        }
    }

    /**
     * The extras become the arguments that loadArgumentValues reads.
     */
    public static ListingMapFragment newInstance(Bundle extras) {
        ListingMapFragment listingMapFragment = new ListingMapFragment();
        listingMapFragment.setArguments(extras);
        return listingMapFragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Only the first map delivered is set up; onRefresh clears map so the next call sets it up
        // again. A restore draws featured items before regular ones, the same order as the network
        // path.
        if(this.map == null) {
            setupMap(map);
            if(itemsResponse == null) {
                getItems();
            } else {
                // Copied first, because showFeaturedItems and showItems set the pager to page 0.
                // That can run onPageSelected and overwrite currentItem.
                int restoredItem = currentItem;
                if(featureItemsResponse != null)
                    showFeaturedItems(featureItemsResponse);
                showItems(itemsResponse);
                if(restoredItem != -1) mapItemDetailViewPager.setCurrentItem(restoredItem);
            }
        }
    }

    private void setupMap(GoogleMap map) {
        this.map = map;
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setCompassEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(true);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setIndoorLevelPickerEnabled(false);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnCameraChangeListener(this);

        // Zoom 14 around either the default coordinates or the restored camera point.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(lastCameraCoordinates, 14.0F));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("show_exact_location", showExactLocation);
        outState.putString("exact_location_label", exactLocationLabel);
        outState.putParcelable("lastCameraCoordinates", lastCameraCoordinates);
        // Takes the page from the pager itself, so it reflects the latest selection.
        outState.putInt("current_item", mapItemDetailViewPager.getCurrentItem());
        // Both responses are stored whole, so a restore can redraw pins and cards with no request.
        outState.putSerializable("items_response", itemsResponse);
        outState.putSerializable("feature_items_response", featureItemsResponse);
    }

    /**
     * The regular items follow from the featured callback, so this one call starts the whole
     * featured-then-regular chain.
     */
    public void getItems() {
        showUpdating();
        getFeaturedItems();
    }

    /**
     * Asks for up to 300 items from offset 0 in one page. The local categoryId is the string form
     * of the arguments' id, for example "-1" when no category was given.
     */
    private void getRegularItems() {
        createItemsArguments();

        String location = itemsArguments.getLocation();
        String searchTerm = itemsArguments.getSearchTerm();
        String categoryId = String.valueOf(itemsArguments.getCategoryId());
        Map<String, String> filters = itemsArguments.getFilters();
        CallId callId = new CallId(this, CallType.GET_LISTING_ITEMS);

        smaugApi.searchItems(location, categoryId, searchTerm, 300, 0,
                filters, callId, generateGetItemsCallback());
    }

    public Callback<PaginatedItems> generateGetItemsCallback() {
        return new Callback<PaginatedItems>() {
            @Override
            public void success(PaginatedItems items, Response response) {
                // On success the response is stored and appended to the map. On failure only an
                // error is shown, and the current pins stay.
                hideUpdating();
                handleGetItems(items);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideUpdating();
                showNetworkError(retrofitError);
            }
        };
    }

    private void createItemsArguments() {
        // Built once and registered with the app. Every call after that refreshes the location,
        // category and filters on the same object.
        if(itemsArguments == null) {
            itemsArguments = new ItemsArguments(UserSession.getUserLocation().getMostAccurateUrl(), searchString, categoryId);
            getApp().setItemsArguments(itemsArguments);
        }
        itemsArguments.setLocationUrl(UserSession.getUserLocation().getMostAccurateUrl());
        itemsArguments.setCategoryId(categoryId);
        itemsArguments.setFilters(listingActivity.getFilterManager().getFilterMap().values());

        // Only while attached: adds distance sorting around the filter or camera point. It then
        // replaces the location URL set above with the country's URL, so the request is
        // country-wide and sorted by proximity.
        if(getActivity() != null) {
            LatLng latLng = updateLatitudeLongitude(((ListingActivity)getActivity()).getFilterManager());
            itemsArguments.setDistanceSort(DeviceInfo.normalizeDecimal(latLng.latitude),
                    DeviceInfo.normalizeDecimal(latLng.longitude), ApptimizeExperiments.getProximityBucketSize());
            itemsArguments.setLocationUrl(((ListingActivity) getActivity()).getCurrentLocation().getCountry().getUrl());
        }
    }

    /**
     * Returns the camera point unless a city or neighborhood filter with a value is set. Each such
     * filter applied also animates the map there.
     */
    private LatLng updateLatitudeLongitude(FilterManager filterManager) {
        LatLng lastLatLng = lastCameraCoordinates;
        boolean neighborhoodSet = false;

        // A neighborhood filter wins over a city filter; once one is applied later filters are ignored
        for(Filter filter : filterManager.getFilterMap().values()) {
            // Trace: filters in the order city, neighborhood. City moves the camera, and
            // neighborhoodSet stays false. Neighborhood then moves it again and sets the flag. In
            // the order neighborhood, city, the city is skipped. The result therefore depends on
            // the iteration order of the filter map.
            if (isNeighborhoodOrCityFilter(filter) && filter.getUserValue() != null && !neighborhoodSet) {
                // Uses the first of several values when there are any, or else the single value.
                FilterValue filterValue = filter.getUserValues().isEmpty() ? filter.getUserValue() : (FilterValue) filter.getUserValues().get(0);
                lastLatLng = updateMapWithNewCoordinates(filterValue);
                neighborhoodSet = "neighborhood".equals(filter.getName());
            }
        }

        return lastLatLng;
    }

    private boolean isNeighborhoodOrCityFilter(Filter filter) {
        return "neighborhood".equals(filter.getName()) ||
                "city".equals(filter.getName());
    }

    private LatLng updateMapWithNewCoordinates(FilterValue filterValue) {
        LatLng latLng = filterValue.getCoordinates().toLatLng();
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        // Moving the reference point together with the camera keeps this programmatic move from
        // passing the 500 test in onCameraChange and showing the search button.
        lastCameraCoordinates = latLng;
        return latLng;
    }

    private void handleGetItems(PaginatedItems response) {
        // Regular items are appended after the featured ones; the map was already cleared in the
        // featured callback.
        itemsResponse = response;
        showItems(response);
        showResultsAndFiltersBar(response);
        setFilters(response);
    }

    private void setFilters(PaginatedItems response) {
        // The activity's filters and their order are replaced with what the server returned for
        // this search.
        listingActivity.setFilters(response.getMetadata().getFilters());
        listingActivity.setFilterValues(response.getMetadata().getFiltersOrder());
    }

    private void showResultsAndFiltersBar(PaginatedItems response) {
        layoutResultsAndFilter.setVisibility(View.VISIBLE);
        // The count is the server's total from the metadata, not the number of pins drawn, which
        // is at most 300 plus the featured ones.
        txtResults.setText(String.format(DisplayUtils.getString(R.string.more_then_x_results),
                DeviceInfo.formatNumber(response.getMetadata().getTotal())));

        // The listener is set again on every response and replaces the previous one.
        btnFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.map_listing_btn_filter:
                        handleFilterClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void getFeaturedItems() {
        final CallId callId = new CallId(this, CallType.GET_LISTING_FEATURED_ITEMS);

        // An empty map, so featured items ignore the user's filters. They use the category field
        // and the search string, and at most 4 items are requested.
        final HashMap<String, String> filters = new HashMap<>();

        String location = UserSession.getUserLocation().getMostAccurateUrl();
        smaugApi.getFeaturedItems(location, categoryId, searchString, 4,
                false, filters, callId, generateFeaturedItemsCallback());
    }

    public Callback<PaginatedItems> generateFeaturedItemsCallback() {
        return new Callback<PaginatedItems>() {
            @Override
            public void success(PaginatedItems items, Response response) {
                hideUpdating();
                handleFeatuedGetItems(items);
                // Regular items are requested only once the featured ones are on the map
                getRegularItems();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // When the featured request fails, the regular request is never made, and the old
                // pins stay.
                hideUpdating();
                showNetworkError(retrofitError);
            }
        };
    }

    private void handleFeatuedGetItems(PaginatedItems response) {
        featureItemsResponse = response;
        // On the network path this is the only place the map and pager are emptied before a new
        // result set.
        clearItemsValues();
        showFeaturedItems(featureItemsResponse);
    }

    private void clearItemsValues() {
        // Adapter, lookup map, marker set and map are cleared together so they stay consistent. An
        // IllegalArgumentException from map.clear is logged, not thrown.
        mapItemDetailAdapter.clearItems();
        itemsPositions.clear();
        markers.clear();
        try {
            map.clear();
        } catch (IllegalArgumentException e) {
            GrogLog.logError("ListingMapFragment - Try to clear map with unkown imageData reference: " + e.getMessage());
        }
    }

    private void showFeaturedItems(PaginatedItems items) {
        List<ItemData> addedItems = new ArrayList<>();
        for (ItemData itemData : items.getData()) {
            // Items without coordinates get neither a pin nor a card, so every card has a pin.
            if (itemData.getCoordinates() != null) {
                addedItems.add(itemData);
                Marker marker = map.addMarker(getMarkerOptions(itemData));
                markers.add(marker);
                itemsPositions.put(((Item) itemData).getPosition(), itemData);
            }
        }
        // Prepended so featured cards come before any regular cards already in the pager.
        mapItemDetailAdapter.prependItems(addedItems);
        mapItemDetailViewPager.setVisibility(View.VISIBLE);
        mapItemDetailViewPager.setCurrentItem(0);
    }

    private void handleFilterClick() {
        Tracking.trackLocationTopBar(category);
        ApptimizeExperiments.trackMetric("4.56 - MapView filters button tap");
        FilterManager filterManager = listingActivity.getFilterManager();
        filterManager.setArguments(itemsArguments);
        // The filter screen works on the top-level category, so a subcategory is replaced by its
        // parent's id. Without a category, the category id from the arguments is used.
        int currentCategory = category == null ? categoryId.intValue() : category.getParentCategory() == null ? category.getId() : category.getParentId().intValue();
        slideNextFragment(FilterFragment.newInstance(filterManager, currentCategory));
    }

    private void showItems(PaginatedItems items) {
        List<ItemData> addedItems = new ArrayList<>();
        for (ItemData itemData : items.getData()) {
            if (itemData.getCoordinates() != null) {
                addedItems.add(itemData);
                Marker marker = map.addMarker(getMarkerOptions(itemData));
                markers.add(marker);
                itemsPositions.put(((Item) itemData).getPosition(), itemData);
            }
        }
        // Appended, unlike the featured items, so regular cards follow the featured ones.
        mapItemDetailAdapter.addItems(addedItems);
        mapItemDetailViewPager.setVisibility(View.VISIBLE);
        mapItemDetailViewPager.setCurrentItem(0);
    }

    private MarkerOptions getMarkerOptions(ItemData item) {
        MarkerOptions markerOptions = new MarkerOptions();
        // New pins always start with the not-visited icon.
        markerOptions.position(item.getCoordinates().toLatLng()).icon(MapLocationHelper.getPinIcon((Item) item, VisitState.NOT_VISITED));

        return  markerOptions;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Lookup is by exact position, so with shared positions the tap resolves to whichever item
        // was stored last. Index -1 means the item is not in the pager, and the page is not
        // changed.
        ItemData selectedItemData = itemsPositions.get(marker.getPosition());
        int ItemIndex = mapItemDetailAdapter.indexOfItem(selectedItemData);
        if (ItemIndex != -1) {
            markers.add(marker);
            // Changing the page runs onPageSelected, which for a non-featured item also pans and
            // highlights the pin.
            mapItemDetailViewPager.setCurrentItem(ItemIndex, true);
        }
        updateMarkerAndItemVisibility(marker, (Item) selectedItemData);
        ApptimizeExperiments.trackMetric("4.56 - MapView item pin tap");
        // Returning false lets the map run its default marker-click handling after this.
        return false;
    }

    private void updateMarkerAndItemVisibility(Marker marker, Item item) {
        try {
            // The old highlight is marked visited before the new one is set, so at most one pin
            // shows as selected.
            if (lastSeenItem != null)
                lastSeenItem.markVisited();
            marker.setIcon(MapLocationHelper.getPinIcon(item, VisitState.CURRENTLY_SELECTED));
            item.setViewStatus(VisitState.CURRENTLY_SELECTED);
            lastSeenItem = new LastSeenItem(item, marker);
        } catch (Throwable e) {
            GrogLog.logError("ListingMapFragment - We tried to change the icon " +
                    "of a marker that is not on the map anymore: " + e.getMessage());
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        Item selectedItem = (Item) mapItemDetailAdapter.getItemAt(position);
        // Recorded so a configuration change or saved state can return to this page.
        currentItem = mapItemDetailViewPager.getCurrentItem();
        // The check skips work while nothing is drawn yet. Featured items do not move the camera
        // or highlight a pin.
        if(selectedItem != null && !itemsPositions.isEmpty()) {
            if(!selectedItem.isFeatured()) {
                map.animateCamera(CameraUpdateFactory.newLatLng(selectedItem.getPosition()));
                for (Marker markerOptions : markers) {
                    // Matched by exact position; only the first matching marker is highlighted.
                    if (markerOptions.getPosition().equals(selectedItem.getPosition())) {
                        updateMarkerAndItemVisibility(markerOptions, selectedItem);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Example: two pans of 300 in the same direction leave the reference point unchanged after
        // the first. The second is then 600 from it, which shows the button and moves the
        // reference to the new centre.
        double distance = GeoUtils.distanceBetween(lastCameraCoordinates, cameraPosition.target);

        // Offer a new search only once the camera has moved far enough
        if (distance >= 500) {
            btnSearchAgain.setVisibility(View.VISIBLE);
            lastCameraCoordinates = cameraPosition.target;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // With the map and both responses gone, the next onMapReady sets the map up again and
        // fetches fresh results.
        map = null;
        itemsResponse = null;
        featureItemsResponse = null;
    }
}
