/*
 * Arguments for a paginated item search. They hold location, search term, category, offset, page
 * size and a map of query filters that also carries the sort order. Every setter that changes one
 * of these parts rebuilds the cache key, so the key follows the current query. setDistanceSort and
 * setCoordinates add the coordinates as an extra key part, and any later key-building setter drops
 * it again. New instances start cached with a TTL of 60 and a date-descending sort. The page size
 * is static, so setting it on one instance changes it for all instances and for the keys they
 * build next.
 */
package com.norravia.olx.api.smaug.arguments;

import android.text.TextUtils;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.api.smaug.model.PaginatedItems;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApptimizeExperiments;

public class ItemsArguments extends ServiceArguments {


    private static final String DATE_SORT = "s.date";
    private static final String PRICE_SORT = "s.price";
    public static final String DISTANCE_SORT = "s.distance";
    public static final String DISTANCE_POINT_FILTER = "f.point";
    public static final String FILTERS_PREFIX = "f.";
    private static final String BUCKET_SIZE_FILTER = "f.distbucketsize";
    private static final String BOUNDING_BOX_FILTER = "f.dist";
    private static final String SORT_DESCENDING = "desc";
    private static final String SORT_ASCENDING = "asc";
    private static final String COORDINATES_TO_SEND = "%1$s,%2$s";
    private static final String DAYS_FROM_FILTER = "f.daysfrom";
    /**
     * Has seven parts: location, term, category, offset, page size, filters hash and a suffix. For
     * example, location "a", a null term, category 3, offset 0, size 40, hash h and an empty
     * suffix give "items_a_null_3_0_40_h_".
     */
    private static final String KEY = "items_%1$s_%2$s_%3$s_%4$s_%5$s_%6$s_%7$s";
    private static final int PAGE_SIZE_DEFAULT = 40;

    private String locationUrl;
    private String searchTerm;
    private Integer categoryId;
    private final Map<String, String> filters = new HashMap<>();
    private int offset;
    /**
     * Static and shared by all instances. The constructor does not reset it, so a new instance
     * uses whatever size any instance set last.
     */
    private static int pageSize = PAGE_SIZE_DEFAULT;
    private boolean shouldClear;
    private String key;

    /**
     * Argument order is location, search term, then category.
     */
    public ItemsArguments(String locationUrl, String searchTerm, Integer categoryId) {
        super();
        this.locationUrl = locationUrl;
        this.searchTerm = searchTerm;
        this.categoryId = categoryId;

        this.cache = true;
        TTL = 60;
        // setRelevanceSort puts the date sort and builds the key, and setKey then builds it again
        // from the same state.
        setRelevanceSort();
        setKey();
    }

    private void addSortByDistanceVariables() {

        filters.put(BUCKET_SIZE_FILTER, String.valueOf(ApptimizeExperiments.getBucketSize()));
        filters.put(BOUNDING_BOX_FILTER, String.valueOf(ApptimizeExperiments.getBoundingBoxRange()));

        if (ApptimizeExperiments.hasItemAgeFilter()) {
            filters.put(DAYS_FROM_FILTER, String.valueOf(ApptimizeExperiments.getShowItemsYoungerThanDays()));
        }
    }

    private void setKey() {
        setKey("");
    }

    /**
     * s becomes the last key part. The no-argument form passes an empty string, so the key then
     * ends in an underscore.
     */
    private void setKey(String s) {
        this.key = String.format(KEY, locationUrl, searchTerm, categoryId, offset, pageSize, getFiltersHash(), s);
    }

    // The cache key uses the filters' hash code instead of their full contents.
    private String getFiltersHash(){
        return filters != null ? String.valueOf(filters.hashCode()) : null;
    }

    public String getLocation() {
        return locationUrl;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public Integer getCategoryId() {
        // A category of -1 is reported as no category, so this returns null. The stored value, and
        // therefore the key, keeps -1.
        if (categoryId != null && categoryId == -1) {
            return null;
        }
        return categoryId;
    }

    public int getOffset() {
        return offset;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
        setKey();
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
        setKey();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        setKey();
    }

    public void resetOffset() {
        setOffset(0);
        setKey();
    }

    public Map<String, String> getFilters() {
        return filters;
    }

    /**
     * Clears every entry first, including the sort entries put by the constructor or the sort
     * setters. Set the sort again afterwards if it is still needed.
     */
    public void setFilters(Collection<Filter> filters) {
        this.filters.clear();
        for (Filter filter : filters) {

            // A filter goes to setRegularFilter only when it has a user value and is not the
            // neighborhood filter. Every other filter goes to setNeighborhoodsFilter, which
            // ignores anything that is not a neighborhood, so non-neighborhood filters without a
            // user value add nothing.
            if (filter.getUserValue() != null && !isNeighborhood(filter)) {
                setRegularFilter(filter);
            } else {
                setNeighborhoodsFilter(filter);
            }
        }
        setKey();
    }

    private void setRegularFilter(Filter filter) {
        // The value's id is used first. If the id is null or empty, its value text is used
        // instead, and the filter is skipped when both are empty. For example, a filter "price"
        // with id "" and value "100" gives the entry "f.price" = "100".
        String value = filter.getUserValue().getId();
        if (TextUtils.isEmpty(value)) {
            value = filter.getUserValue().getValue();
        }
        if (!TextUtils.isEmpty(value)) {
            this.filters.put(FILTERS_PREFIX + filter.getName(), value);
        }
    }

    private void setNeighborhoodsFilter(Filter filter) {
        if (isNeighborhood(filter)) {
            StringBuilder value = new StringBuilder();
            String prefix = "";
            // Joins the selected ids with "+OR+", with no separator before the first id. For
            // example, ids 1, 2 and 3 give "1+OR+2+OR+3". An empty selection still puts an empty
            // value.
            for (FilterValue filterValue : filter.getUserValues()) {
                value.append(prefix).append(filterValue.getId());
                prefix = "+OR+";
            }
            this.filters.put(FILTERS_PREFIX + filter.getName(), value.toString());
        }
    }

    private boolean isNeighborhood(Filter filter) {
        // The match ignores case, so "Neighborhood" counts too.
        return "neighborhood".equalsIgnoreCase(filter.getName());
    }

    /**
     * Replaces every entry, sort entries included, with the given map's entries, which are copied
     * in. Later changes to that map do not reach this object.
     */
    public void setFilters(Map<String, String> filters) {
        this.filters.clear();
        this.filters.putAll(filters);
        setKey();
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
        setKey();
    }

    @Override
    public String getCacheKey() {
        return key;
    }

    @Override
    public Type getType() {
        return PaginatedItems.class;
    }

    /**
     * Date descending replaces any price or distance sort.
     */
    public void setRelevanceSort() {
        filters.remove(PRICE_SORT);
        filters.remove(DISTANCE_SORT);
        filters.remove(BUCKET_SIZE_FILTER);
        filters.remove(DISTANCE_POINT_FILTER);
        filters.put(DATE_SORT, SORT_DESCENDING);
        setKey();
    }

    /**
     * Drops the price and date sorts and puts an empty-valued distance sort with the bucket size
     * and point. For example, 10.5 and -20.25 give the point "10.5,-20.25", which also becomes the
     * key suffix.
     */
    public void setDistanceSort(double latitude, double longitude, int bucketSize) {

        filters.remove(PRICE_SORT);
        filters.remove(DATE_SORT);
        filters.put(DISTANCE_SORT, "");
        filters.put(BUCKET_SIZE_FILTER, String.valueOf(bucketSize));
        filters.put(DISTANCE_POINT_FILTER, String.format(COORDINATES_TO_SEND, latitude, longitude));
        setKey(String.format(COORDINATES_TO_SEND, latitude, longitude));
    }

    /**
     * Moves only the point and leaves the sort entries as they are. As in setDistanceSort, the
     * coordinates become the key suffix.
     */
    public void setCoordinates(double latitude, double longitude) {
        // DISTANCE_POINT_FILTER filter is added only once
        filters.remove(DISTANCE_POINT_FILTER);
        filters.put(DISTANCE_POINT_FILTER, String.format(COORDINATES_TO_SEND, latitude, longitude));
        setKey(String.format(COORDINATES_TO_SEND, latitude, longitude));
    }

    /**
     * Only the date sort is swapped for an ascending price sort. Any distance sort entries already
     * present stay in the map.
     */
    public void setAscendingPriceSort() {
        filters.remove(DATE_SORT);
        filters.put(PRICE_SORT, SORT_ASCENDING);
        setKey();
    }

    public void setDescendingPriceSort() {
        filters.remove(DATE_SORT);
        filters.put(PRICE_SORT, SORT_DESCENDING);
        setKey();
    }

    /**
     * For example, offset 0 with page size 40 moves to 40. While setNoPageSize is in effect, the
     * offset does not move.
     */
    public void advanceOffsetToNextPage() {
        this.offset = this.offset + pageSize;
        setKey();
    }

    /**
     * Writes the static size, so every ItemsArguments sees it, but only this instance's key is
     * rebuilt now.
     */
    public void setPageSize(int _pageSize) {

        pageSize = _pageSize;
        setKey();
    }

    public void resetPageSize() {
        setPageSize(PAGE_SIZE_DEFAULT);
    }

    public void setNoPageSize() {

        setPageSize(0);
    }

    public static int getPageSize() {
        return pageSize;
    }

    /**
     * A page size of 0 counts as 40 here, which avoids dividing by zero. For example, offset 80
     * gives page 2 with size 40, and also page 2 with size 0.
     */
    public int getPageNumber() {
        return offset / (pageSize == 0 ? PAGE_SIZE_DEFAULT : pageSize);
    }

    public boolean shouldClear() {
        return shouldClear;
    }

    /**
     * Turning shouldClear on switches caching off, and turning it off switches caching back on,
     * replacing any earlier cache setting.
     */
    public void setShouldClear(boolean shouldClear) {
        this.shouldClear = shouldClear;
        cache = !shouldClear;
    }


    public String getCacheKeyForRefresh() {
        // A fixed value that ignores the current query; it begins with the same "items" text as
        // every key built from KEY.
        return "items%";
    }

    @Override
    public String getLogMessage() {
        return super.getLogMessage().replace("...)", String.format("key:%s)", key));
    }

    /**
     * Replaces all filters, the default date sort included, with the single entry f.hasimage=true,
     * then returns this instance for chaining.
     */
    public ItemsArguments withImages() {
        HashMap<String, String> myFilters = new HashMap<>();
        myFilters.put("f.hasimage","true");
        setFilters(myFilters);
        return this;
    }

}
