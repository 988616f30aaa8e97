/*
 * Handles the city step of a location filter flow. It shows the city values of the filter with an
 * "all cities" entry at the top. Choosing that entry removes the city and neighborhood filters,
 * turns nearby on and closes the location screens. Choosing a city saves it as a pending filter
 * and requests items with that city applied. The response then opens a neighborhood step for each
 * neighborhood filter it names, or closes the screens when there is none. Home goes back to the
 * state step once a city has been chosen.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.helpers.FilterManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterAdapter;
import unnamed.DisplayUtils;

public class CitiesLocationFilterFragment extends LocationFilterFragment {

    public static LocationFilterFragment newInstance(Filter aFilter, FilterManager aFilterManager) {
        LocationFilterFragment f = new CitiesLocationFilterFragment();
        Bundle args = createBundle(aFilter, aFilterManager);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateCustomView(inflater, container, savedInstanceState);

        // Binds the adapter to the "city" filter before the values are shown.
        setFilterToAdapter("city");
        showCities();

        return view;
    }

    @Override
    FilterAdapter.ViewType getViewHolderType() {
        return FilterAdapter.ViewType.LOCATION_CITY;
    }

    /**
     * An empty value list gets the "all cities" entry too.
     */
    private void showCities() {
        // The filter's own list is changed in place and then set back on the filter.
        ArrayList<FilterValue> cities = filter.getValue();

		/* Prepend the "all cities" option when the list does not start with it */
		String cellPolskaString = DisplayUtils.getString(R.string.all_city);
		FilterValue fv = new FilterValue(cellPolskaString);

		// Only the first entry is checked, ignoring case, which keeps the label from being added
		// twice when the view is rebuilt.
		if (cities.isEmpty() || !cellPolskaString.equalsIgnoreCase(cities.get(0).getValue())) {
			cities.add(0, fv);
			filter.setValue(cities);
		}
        adapter.setValues(filter.getValue());
    }

    @Override
    public void onFilterValueSelected(FilterValue value, int position, View v) {

        String cellPolskaString = DisplayUtils.getString(R.string.all_city);
        // Choosing the "all cities" label clears city and neighborhood filters, enables nearby and
        // closes the location screens.
        if (cellPolskaString.equalsIgnoreCase(value.getValue())) {
            removeNeighborhoodLevelFilter();
            filterManager.removeFilter("city");
            filterManager.setNearbyEnabled(true);
            removeLocationFragment();
        } else {
            // A real city becomes the filter's user value and a pending filter, and any earlier
            // neighborhood choice is cleared before neighborhoods are requested.
            filter.setUserValue(value);
            filterManager.addPendingFilter(filter);
            removeNeighborhoodLevelFilter();
            moveToNeighborhoodsSection();
        }
    }

    private void moveToNeighborhoodsSection() {
		ItemsArguments currentFilters = filterManager.getArguments();
        // The city's id goes into the request arguments under "f." plus the filter name, e.g.
        // "f.city" for a filter named city.
        String filterName = "f." + filter.getName();
		currentFilters.getFilters().put(filterName, filter.getUserValue().getId());

        getFiltersRequest(currentFilters, "city_request_id");
    }

    @Override
    public void setResponse(APIResponse response, String callId) {
        super.setResponse(response, callId);
        // The parent handles every response first, and only those tagged "city_request_id" are
        // handled here.
        if (isMyRequest(response, "city_request_id")) {
            handleGetNeighborhoods(response);
        }
    }

    private void handleGetNeighborhoods(APIResponse response) {
        // Failed responses are ignored. A neighborhood step opens for each filter named
        // "neighborhood", ignoring case, and with none, nearby is enabled and the screens close.
        if (response.isSuccess()) {
            PaginatedItems itemResponse = (PaginatedItems) response;
			List<Filter> filterList = itemResponse.getMetadata().getFilters();
			boolean hasFilters = false;
            if (filterList != null) {
                for (Filter filter : filterList) {
                    if ("neighborhood".equalsIgnoreCase(filter.getName())) {
                        slideNextFragment(NeighborhoodsLocationFilterFragment.newInstance(filter, filterManager));
						hasFilters = true;
                    }
                }
            }
			if(!hasFilters) {
				filterManager.setNearbyEnabled(true);
				removeLocationFragment();
			}
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // With a city chosen, Home replaces this step with the state step instead of using
                // the parent's handling.
                if (filter.getUserValue() != null) {
                    Filter state = findFilter("state");
                    slideFragmentLeftRemovingCurrent(StateLocationFilterFragment.newInstance(state, filterManager), true);
                } else {
                    result = super.onOptionsItemSelected(item);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void removeNeighborhoodLevelFilter() {
        if (filterManager != null) {
            filterManager.removeFilter("neighborhood");
            // The neighborhood is removed from both the filter set and the request arguments, so
            // the next request carries no neighborhood left over from before.
            ItemsArguments currentFilters = filterManager.getArguments();
            currentFilters.getFilters().remove("f.neighborhood");
        }
    }
}
