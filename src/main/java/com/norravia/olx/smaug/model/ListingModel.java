/*
 * Holds the criteria of an ad search and turns them into one Smaug search call per page. The
 * setters only store values. orderByPrice and orderByDate also drop the loaded pages through
 * clearCache, so the next page comes back in the new order. fetch, the ListingCache override,
 * builds the query parameters and the place id from the fields as they are at that moment, so a
 * change applies only to pages fetched after it.
 */
package com.norravia.olx.smaug.model;

import android.content.Context;

import com.google.android.maps.GeoPoint;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.model.FilterNameValue;
import com.norravia.olx.model.ListingCache;
import com.norravia.olx.smaug.SmaugApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A search of ads: category, location (or coordinates and distance), text, filters and order,
 * loaded a page at a time.
 */
public class ListingModel extends ListingCache {

    private SmaugCategory category;
    private AdLocation location;
    private GeoPoint coordinates;
    /**
     * -1 means no distance: fetch then sends no distance parameter and searches the location's
     * country instead of its city or state.
     */
    private int distance = -1;
    private String searchQuery;
    /**
     * Never null, because setFilters replaces null with an empty list. getFilters hands out this
     * same list, so a caller's edits change the next fetch.
     */
    private ArrayList<FilterNameValue> filters = new ArrayList<FilterNameValue>();
    private String sortBy;
    private String sortOrder;

    public ListingModel(Context context) {
    }

    public void setCategory(SmaugCategory category) {
        this.category = category;
    }

    public void setLocation(AdLocation location) {
        this.location = location;
    }

    public void setCoordinates(GeoPoint coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Distance around the city in its unit; -1 for no limit (the location's whole country).
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPageSize(int pageSize) {
        // pageSize is a field of ListingCache; setting it leaves the pages already loaded as they
        // are.
        this.pageSize = pageSize;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public ArrayList<FilterNameValue> getFilters() {
        return filters;
    }

    /**
     * A null list clears the filters.
     */
    public void setFilters(ArrayList<FilterNameValue> filters) {
        this.filters = filters == null ? new ArrayList<FilterNameValue>() : filters;
    }

    /**
     * "asc" or "desc"; the loaded ads are dropped. False for another order.
     */
    public boolean orderByPrice(String order) {
        // Any other value, null included, leaves the current order and the loaded ads unchanged.
        if (!"asc".equals(order) && !"desc".equals(order)) {
            return false;
        }
        sortBy = "price";
        sortOrder = order;
        clearCache();
        return true;
    }

    /**
     * Newest first; the loaded ads are dropped.
     */
    public boolean orderByDate() {
        sortBy = "date";
        sortOrder = "desc";
        clearCache();
        return true;
    }

    public void resetPriceOrder() {
        // Clears the order only when price is the current one, so a date order stays in place; the
        // loaded ads are kept either way.
        if ("price".equals(sortBy)) {
            sortBy = null;
            sortOrder = null;
        }
    }

    public void resetDateOrder() {
        if ("date".equals(sortBy)) {
            sortBy = null;
            sortOrder = null;
        }
    }

    @Override
    protected PaginatedItems fetch(int offset, int limit) {
        // Filters go in first, so a filter named sortBy, sortOrder, latitude, longitude or
        // distance is overwritten by the fields below. When two filters share a name, the later
        // one wins.
        HashMap<String, String> parameters = new HashMap<String, String>();
        for (FilterNameValue filter : filters) {
            parameters.put(filter.getName(), filter.getValue());
        }
        if (sortBy != null) {
            parameters.put("sortBy", sortBy);
            parameters.put("sortOrder", sortOrder);
        }
        if (coordinates != null) {
            // GeoPoint keeps micro-degrees, so 40416775 becomes 40.416775 as a double.
            parameters.put("latitude", String.valueOf(coordinates.getLatitudeE6() / 1E6));
            parameters.put("longitude", String.valueOf(coordinates.getLongitudeE6() / 1E6));
        }
        if (distance >= 0) {
            parameters.put("distance", String.valueOf(distance));
        }
        String where = null;
        // The city id is sent, else the state id, but only when a distance is set; without a
        // distance the country id is sent. For example, distance 10 with a city of id 7 gives
        // where "7", while distance -1 with the same location gives its country id. With no
        // location, where stays null.
        if (distance >= 0 && location != null && location.getCity() != null) {
            where = String.valueOf(location.getCity().getId());
        } else if (distance >= 0 && location != null && location.getState() != null) {
            where = String.valueOf(location.getState().getId());
        } else if (location != null && location.getCountry() != null) {
            where = location.getCountry().getId();
        }
        // A null category passes null as the category argument.
        return SmaugApi.getInstance().searchItems(category == null ? null : String.valueOf(category.getId()),
                where, searchQuery, offset, limit, parameters);
    }
}
