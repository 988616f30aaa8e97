/*
 * Keeps the search filter state for a listing screen and turns it into request arguments. Server
 * filters arrive through mergeFilters, and user choices are staged in activeFilters or
 * pendingFilters. applyActiveFilters or applyPendingFilters commits those choices into
 * appliedFilters, and applyFiltersToArguments then pushes appliedFilters into the ItemsArguments.
 * previousFilters holds the last server list merged with user choices that are still set. The
 * object moves between Android components as a Parcelable and can be duplicated with copy.
 */
package com.norravia.olx.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.views.controls.SortFieldView.SortingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import unnamed.DisplayUtils;
import unnamed.LocationLevel;
import unnamed.ListingViewMode;
import unnamed.ObjectCloner;

public class FilterManager implements Parcelable {
    /**
     * Filters the search uses, keyed by filter name; applyFiltersToArguments hands its values to
     * arguments.
     */
    private HashMap<String, Filter> appliedFilters;
    /**
     * Last server filter list indexed by name, plus applied filters whose user value the server
     * list lacked; rebuilt on each mergeFilters.
     */
    private HashMap<String, Filter> previousFilters;
    private List<String> selectedIds;
    private ItemsArguments arguments;
    private SortingMode sortField;
    /**
     * Raw view mode value; getViewMode maps it to ListingViewMode.
     */
    private int viewType;
    private LocationLevel listingType;
    /**
     * Staging list for filters chosen one after another; they are committed only when exactly two
     * are present, see applyActiveFilters.
     */
    private List<Filter> activeFilters = new ArrayList<>();
    /**
     * Copies of filters waiting for applyPendingFilters; may hold several neighborhood filters
     * that are merged into one.
     */
    private List<Filter> pendingFilters = new ArrayList<>();
    private ResolvedLocation primaryLocation;
    private ResolvedLocation secondaryLocation;
    private LatLng boundsStart;
    private LatLng boundsEnd;
    private boolean nearbyEnabled;
    private boolean filtersChanged;

    /**
     * Delegates to copy instead of Object.clone, so the result gets its own filter maps and lists.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public FilterManager(int listType, LocationLevel locationLevel, SortingMode sortingMode) {
        appliedFilters = new HashMap<>();
        previousFilters = new HashMap<>();
        viewType = listType;
        listingType = locationLevel;
        sortField = sortingMode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one side must be
     * mirrored on the other. arguments, activeFilters and pendingFilters are not parcelled, so
     * they start as null, empty and empty.
     */
    public FilterManager(Parcel p){
        appliedFilters = (HashMap<String, Filter>) p.readSerializable();
        previousFilters = (HashMap<String, Filter>) p.readSerializable();
        selectedIds = new ArrayList<>();
        p.readList(selectedIds, String.class.getClassLoader());
        viewType = p.readInt();
        listingType = (LocationLevel) p.readSerializable();
        sortField = (SortingMode) p.readSerializable();
        primaryLocation = (ResolvedLocation) p.readSerializable();
        secondaryLocation = (ResolvedLocation) p.readSerializable();
        boundsStart = p.readParcelable(LatLng.class.getClassLoader());
        boundsEnd = p.readParcelable(LatLng.class.getClassLoader());
        filtersChanged = p.readByte() != 0;
        nearbyEnabled = p.readByte() != 0;
    }

    public void setSortField(SortingMode sortField) {
        this.sortField = sortField;
    }

    public SortingMode getSortField() {
        return sortField;
    }

    public int getViewType() {
        return viewType;
    }

    public LocationLevel getListingType() {
        return listingType;
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Resets every filter collection and both flags. setNearbyEnabled(false) leaves the sort field
     * untouched, because only enabling nearby changes it.
     */
    public void clearFilters(){
        appliedFilters.clear();
        previousFilters.clear();
        pendingFilters.clear();
        activeFilters.clear();
        setNearbyEnabled(false);
        setFiltersChanged(false);
    }

    /**
     * Builds a name-keyed map of the server filters and skips any filter whose name equals its
     * description. Each kept filter gets the user value and user values of the applied filter with
     * the same name, so earlier choices survive a refresh. When names repeat, the last filter
     * wins.
     */
    private HashMap<String, Filter> indexFilters(List<Filter> newFilters){
        final HashMap<String, Filter> map = new HashMap<>(newFilters.size());
        for (Filter filter : newFilters) {
            if (filter.getName().equals(filter.getDescription())) {
                continue;
            }

            final Filter userFilter = appliedFilters.get(filter.getName());
            if (userFilter != null) {
                filter.setUserValue(userFilter.getUserValue());
                filter.setUserValues(userFilter.getUserValues());
            }

            map.put(filter.getName(), filter);
        }
        return map;
    }

    /**
     * A null list leaves all state unchanged.
     */
    public void mergeFilters(final List<Filter> newFilters) {
        if (newFilters == null) {
            return;
        }

        previousFilters.clear();
        previousFilters.putAll(indexFilters(newFilters));

        // An applied filter that still has a user value but is missing from the new server list is
        // kept, so the user's choice is not dropped when the server omits that filter.
        for (String key : appliedFilters.keySet()) {
            final Filter appliedFilter = appliedFilters.get(key);
            final Filter previousFilter = previousFilters.get(key);
            if (appliedFilter.getUserValue() != null && previousFilter == null) {
                previousFilters.put(key, appliedFilter);
            }
        }

        // Runs after the loop above so the kept user filters become part of the new applied set.
        appliedFilters.clear();
        appliedFilters.putAll((HashMap) ObjectCloner.copyMap(previousFilters));
    }

    public Map<String, Filter> getFilterMap() {
        return appliedFilters;
    }

    /**
     * Takes the end corner first and the start corner second; callers must pass them in that
     * order.
     */
    public void setBounds(LatLng end, LatLng start){
        boundsEnd = end;
        boundsStart = start;
    }

    public void setLocations(ResolvedLocation primary, ResolvedLocation secondary){
        primaryLocation = primary;
        secondaryLocation = secondary;
    }

    public void setPrimaryLocation(ResolvedLocation primary){
        primaryLocation = primary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor; each boolean is written as one byte, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(appliedFilters);
        dest.writeSerializable(previousFilters);
        dest.writeList(selectedIds);
        dest.writeInt(viewType);
        dest.writeSerializable(listingType);
        dest.writeSerializable(sortField);
        dest.writeSerializable(primaryLocation);
        dest.writeSerializable(secondaryLocation);
        dest.writeParcelable(boundsStart, flags);
        dest.writeParcelable(boundsEnd, flags);
        dest.writeByte((byte) (filtersChanged ? 1 : 0));
        dest.writeByte((byte) (nearbyEnabled ? 1 : 0));
    }

    /**
     * Raw Creator whose overridden methods delegate to the typed helpers, so createFromParcel
     * yields a FilterManager built by the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FilterManager parseParcel(Parcel p) {
            return new FilterManager(p);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        public FilterManager[] newFilterManagerArray(int size) {
            return new FilterManager[size];
        }

        @Override
        public Object[] newArray(int size) {
            return newFilterManagerArray(size);
        }
    };

    public void setListingType(LocationLevel listingType) {
        this.listingType = listingType;
    }

    /**
     * Any value other than MAP's value, including unknown ones, maps to GALLERY.
     */
    public ListingViewMode getViewMode(){
        return viewType == ListingViewMode.MAP.getValue() ? ListingViewMode.MAP : ListingViewMode.GALLERY;
    }
    
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ItemsArguments getArguments() {
        return arguments;
    }

    public void setArguments(ItemsArguments arguments) {
        this.arguments = arguments;
    }

    /**
     * Only stages the filter; nothing reaches appliedFilters until applyActiveFilters runs.
     */
    public void addFilter(Filter filter){
        activeFilters.add(filter);
    }

    public List<Filter> getActiveFilters(){
        return activeFilters;
    }

    public void clearActiveFilters(){
        activeFilters.clear();
    }

    /**
     * Stores a new Filter that carries only the source's user value, modifier, name and value;
     * other fields of the source are not carried over. Also sets filtersChanged to false.
     */
    public void addPendingFilter(Filter filter){
        final Filter activeFilter = new Filter();
        activeFilter.setUserValue(filter.getUserValue());
        activeFilter.setModifier(filter.getModifier());
        activeFilter.setName(filter.getName());
        activeFilter.setValue(filter.getValue());
        pendingFilters.add(activeFilter);
        filtersChanged = false;
    }

    public void clearPendingFilters(){
        pendingFilters.clear();
    }

    public boolean hasTwoFilters(){
        return activeFilters.size() == 2;
    }

    public boolean hasPendingFilters() { return pendingFilters.size() >= 1; }

    // An "all models" selection clears the stored user value instead of being applied
    public void applyActiveFilters(){
        // Staged filters are committed only when exactly two are present; with any other count
        // they are discarded by the clear below.
        if(hasTwoFilters()){
            for (Filter filter : activeFilters) {
                // Compares against the localized resource string, ignoring case; if no applied
                // filter has that name, nothing changes.
                if(filter.getUserValue() != null && DisplayUtils.getString(R.string.all_models).equalsIgnoreCase(filter.getUserValue().getValue())) {
                    Filter myFilter = appliedFilters.get(filter.getName());
                    if (myFilter != null) {
                        myFilter.setUserValue(null);
                    }
                }else {
                    appliedFilters.put(filter.getName(), filter);
                }
            }
        }
        clearActiveFilters();
    }

    public void applyPendingFilters(){
        // With no pending filters this does nothing; otherwise the pending list is merged into
        // appliedFilters and then emptied.
        if(hasPendingFilters()){
            mergeNeighborhoodFilters();
            clearPendingFilters();
        }
    }

        /*
         * In the modal list, user has the possibility to select multiple neighborhods.
         * This is a special case where several filters with name are concatenated in a single one.
         * From this method on, only one neighborhood will be applied.
         */
    private void mergeNeighborhoodFilters() {
        Filter result = null;
        String separator = "";
        FilterValue filterValue = null;

        // Example: pending neighborhood filters with user values A and B, then a price filter,
        // give one neighborhood filter with user value "A, B" and the price filter stored by name.
        // For other names a later filter replaces an earlier one.
        for (Filter filter : pendingFilters) {
            if ("neighborhood".equalsIgnoreCase(filter.getName())) {
                if (result == null) {
                    result = createNeighborhoodFilter(filter);
                }
                // Only the first neighborhood creates the FilterValue; later ones append to the
                // same object. The separator is empty on the first pass and ", " after it.
                if (result.getUserValue() == null) {
                    filterValue = newEmptyFilterValue();
                }
                filterValue.setValue(filterValue.getValue() + separator + filter.getUserValue().getValue());
                result.setUserValue(filterValue);
                // Each selected neighborhood's user value is also passed to setValuesForUserValues
                // on the merged filter.
                result.setValuesForUserValues(filter.getUserValue());
                separator = ", ";
            } else {
                appliedFilters.put(filter.getName(), filter);
            }
        }

        if (result != null) {
            appliedFilters.put(result.getName(), result);
        }
    }

    private FilterValue newEmptyFilterValue(){
        final FilterValue value = new FilterValue();
        value.setValue("");
        return value;
    }

    /**
     * The merged filter takes the name neighborhood and the value of the first neighborhood filter
     * met; the caller fills in its user value.
     */
    private Filter createNeighborhoodFilter(Filter filter){
        final Filter result = new Filter();
        result.setName("neighborhood");
        result.setValue(filter.getValue());
        return result;
    }

    /**
     * Callers must make sure activeFilters is not empty; on an empty list remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeLastActiveFilter(){
        final int listSize = activeFilters.size();
        activeFilters.remove(listSize - 1);
    }

    /**
     * The filter maps go through ObjectCloner.copyMap. selectedIds and the staged lists get new
     * containers, while the staged lists still hold the same Filter objects. Locations, bounds and
     * arguments are shared with the original, and a null selectedIds becomes an empty list.
     */
    public FilterManager copy(){
        final FilterManager result = new FilterManager(viewType, listingType, sortField);

        result.appliedFilters = new HashMap<>();
        result.appliedFilters.putAll((HashMap) ObjectCloner.copyMap(appliedFilters));

        result.previousFilters = new HashMap<>();
        result.previousFilters.putAll((HashMap) ObjectCloner.copyMap(previousFilters));

        result.selectedIds = new ArrayList<>();
        if(selectedIds != null){
            result.selectedIds.addAll(selectedIds);
        }

        result.primaryLocation = primaryLocation;
        result.secondaryLocation = secondaryLocation;
        result.boundsStart = boundsStart;
        result.boundsEnd = boundsEnd;
        result.arguments = arguments;
        result.activeFilters = new ArrayList<>(activeFilters);
        result.pendingFilters = new ArrayList<>(pendingFilters);
        result.nearbyEnabled = nearbyEnabled;
        result.filtersChanged = filtersChanged;
        return result;
    }

    public void removeFilter(String filterType){
        // Pending filters are matched by their type, ignoring case, while appliedFilters is
        // matched by its name key with the same string.
        ListIterator<Filter> iterator = pendingFilters.listIterator();
        while (iterator.hasNext())
        {
            if (filterType.equalsIgnoreCase((iterator.next().getType())))
                iterator.remove();

        }
        appliedFilters.remove(filterType);
    }

    public boolean isNearbyEnabled() {
        return nearbyEnabled;
    }

    /**
     * Turning nearby on switches a DISTANCE sort to RELEVANCE; turning it off leaves the sort as
     * it is.
     */
    public void setNearbyEnabled(boolean enabled) {
        nearbyEnabled = enabled;
        if (enabled && sortField == SortingMode.DISTANCE) {
            setSortField(SortingMode.RELEVANCE);
        }
    }

    public boolean isFiltersChanged(){ return filtersChanged;}
    public void setFiltersChanged(boolean changed){filtersChanged = changed;}

    /**
     * arguments must be set first; removes the point and distance entries from its filter
     * collection by key.
     */
    public void removeLocationFilters() {
        arguments.getFilters().remove("f.point");
        arguments.getFilters().remove("s.distance");
    }

    /**
     * Drops the state, city and neighborhood filters; keys that are absent are ignored.
     */
    public void removeRegionFilters(){
        appliedFilters.remove("state");
        appliedFilters.remove("city");
        appliedFilters.remove("neighborhood");
    }

    /**
     * arguments must be set first; passes the values view of appliedFilters, so call this after
     * the apply methods.
     */
    public void applyFiltersToArguments(){
        arguments.setFilters(appliedFilters.values());
    }
}
