/*
 * Hosts the ad listing and holds the state its fragments read and change through the public
 * accessors: a FilterManager with view mode, location level, sort and filters, plus the sort,
 * category, category id override, saved search and search type. showListingFragment builds the
 * fragment arguments from a copy of the intent extras plus the category values, and picks the list
 * or the map fragment from the FilterManager's view mode. Only the FilterManager survives
 * recreation, through the saved state; a new intent resets every field to its default and rebuilds
 * the listing.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.helpers.FilterManager;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.SavedSearch;
import com.norravia.olx.ui.fragments.ListingFragment;
import com.norravia.olx.ui.fragments.ListingMapFragment;
import com.norravia.olx.ui.views.controls.SortFieldView;

import java.util.List;

import unnamed.ListingViewMode;
import unnamed.LocationLevel;
import unnamed.SearchType;
import unnamed.UserSession;

/**
 * Host of the listing: shows ListingFragment, or ListingMapFragment when the filters ask for
 * the map view mode, and keeps the filter state, sort, category and search string they share.
 */
public class ListingActivity extends BaseFragmentActivity {
    /**
     * Not null once onCreate has run: it is restored from the saved state or created with gallery
     * mode, city level and relevance sort. setFilters and getListingMode use it without a null
     * check.
     */
    private FilterManager filterManager;
    /**
     * Not saved with the instance state, so after recreation it is null until setFilterManager,
     * resetFilterManager or resolveSort sets it.
     */
    private SortFieldView.SortingMode sort;
    private Category category;
    /**
     * -1 means no override; any value of 0 or more replaces the categoryId extra when the listing
     * fragment is built.
     */
    private int categoryIdOverride = -1;
    private SavedSearch savedSearch;
    private SearchType searchListener = SearchType.TEXT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            filterManager = savedInstanceState.getParcelable("filter_manager");
        }
        // Covers both first creation and a saved state that held no FilterManager.
        if (filterManager == null) {
            filterManager = new FilterManager(ListingViewMode.GALLERY.getValue(), LocationLevel.CITY, SortFieldView.SortingMode.RELEVANCE);
        }
        // On recreation the fragment manager brings back the existing listing fragment, so a new
        // one is only added on first creation.
        if (savedInstanceState == null) {
            showListingFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because showListingFragment and getSearchString read getIntent().
        // The per-search fields are then reset so the old category, override or filters don't
        // carry into the new listing.
        setIntent(intent);
        category = null;
        categoryIdOverride = -1;
        savedSearch = null;
        filterManager = new FilterManager(ListingViewMode.GALLERY.getValue(), LocationLevel.CITY, SortFieldView.SortingMode.RELEVANCE);
        sort = null;
        showListingFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("filter_manager", filterManager);
    }

    private void showListingFragment() {
        // Copies the extras so the category values written below don't change the intent's own
        // bundle.
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // For example, an override of 0 passes this check and is written, while the default -1
        // leaves any categoryId extra from the intent as it is.
        if (categoryIdOverride > -1) {
            extras.putInt("categoryId", categoryIdOverride);
        }
        if (category != null) {
            extras.putSerializable("category", category);
        }
        if (getListingMode() == ListingViewMode.MAP) {
            replaceFragment(ListingMapFragment.newInstance(extras));
        } else {
            replaceFragment(ListingFragment.newInstance(extras));
        }
    }

    public FilterManager getFilterManager() {
        return filterManager;
    }

    /**
     * Applied filters from FilterFragment: the listing is shown again in the chosen view mode.
     */
    public void setFilterManager(FilterManager filterManager) {
        this.filterManager = filterManager;
        // Flags the new filters as changed and takes the sort from them before the listing is
        // rebuilt.
        this.filterManager.setFiltersChanged(true);
        sort = filterManager.getSortField();
        // The filter screen is left for a new listing in the chosen view mode.
        clearBackStack();
        showListingFragment();
    }

    /**
     * Swaps in a FilterManager and its sort without flagging a change or rebuilding the listing,
     * unlike setFilterManager.
     */
    public void resetFilterManager(FilterManager filterManager) {
        this.filterManager = filterManager;
        sort = filterManager.getSortField();
    }

    public void setFilters(List<Filter> filters) {
        if (filters != null) {
            filterManager.mergeFilters(filters);
        }
    }

    /**
     * The order the server gives for the filter screen's fields.
     */
    public void setFilterValues(List<String> filterValues) {
        filterManager.setSelectedIds(filterValues);
    }

    public boolean hasFilters() {
        return filterManager != null && !filterManager.getFilterMap().isEmpty();
    }

    public SortFieldView.SortingMode getSort() {
        return sort;
    }

    public void resolveSort() {
        // Falls back to relevance when there is no FilterManager or it has no sort field, so
        // getSort returns non-null after this call.
        sort = filterManager != null && filterManager.getSortField() != null ? filterManager.getSortField() : SortFieldView.SortingMode.RELEVANCE;
    }

    public ListingViewMode getListingMode() {
        return filterManager.getViewMode();
    }

    public SearchType getSearchListener() {
        return searchListener;
    }

    public void setSearchListener(SearchType searchListener) {
        this.searchListener = searchListener;
    }

    public SavedSearch getSavedSearch() {
        return savedSearch;
    }

    public void setSavedSearch(SavedSearch savedSearch) {
        this.savedSearch = savedSearch;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && category != null) {
            actionBar.setTitle(category.getName());
        }
    }

    public void setCategoryIdOverride(int categoryId) {
        this.categoryIdOverride = categoryId;
    }

    public String getSearchString() {
        return getIntent().getStringExtra("searchString");
    }

    public ResolvedLocation getCurrentLocation() {
        return UserSession.getLocation();
    }

    public LatLng getCurrentCoordinates() {
        // Null when there is no session location or it carries no Android Location; otherwise that
        // Location's latitude and longitude.
        ResolvedLocation location = getCurrentLocation();
        Location androidLocation = location != null ? location.getAndroidLocation() : null;
        return androidLocation != null ? new LatLng(androidLocation.getLatitude(), androidLocation.getLongitude()) : null;
    }

    public void disableDrawerIndicator() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
