/*
 * Runs the state step of a location drill-down that shares a FilterManager with the fragments
 * around it. When the view is created, it finds or makes a filter named "state" and strips any
 * state, city and neighborhood choice from the manager and its query arguments. It then points the
 * arguments at the user's country URL and requests values tagged "state_request_id". The returned
 * states are listed with an "all states" entry at the top. Choosing that entry widens the search
 * and closes the location screen. Choosing a state stores it as a pending filter, adds it to the
 * arguments and requests cities tagged "city_request_id". setResponse routes each reply by its
 * tag, either to the cities fragment or back a step.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.helpers.FilterManager;

import java.util.Map;

import unnamed.FilterAdapter;
import unnamed.AppPreferences;
import unnamed.DisplayUtils;

public class StateLocationFilterFragment extends LocationFilterFragment {

    private Filter filter;

    /**
     * Convenience overload that passes a null filter to createBundle.
     */
    public static LocationFilterFragment newInstance(FilterManager filterManager) {
        return newInstance(null, filterManager);
    }

    public static LocationFilterFragment newInstance(Filter filter, FilterManager filterManager) {
        LocationFilterFragment lff = new StateLocationFilterFragment();
        lff.setArguments(createBundle(filter, filterManager));
        return lff;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateCustomView(inflater, container, savedInstanceState);
        // findStateFilter reads the manager's filter map before retrieveStates calls
        // removeFilter("state"), so an existing state filter object is found and reused.
        findStateFilter();
        retrieveStates();
        return root;
    }

    @Override
    FilterAdapter.ViewType getViewHolderType() {
        return FilterAdapter.ViewType.LOCATION_STATE;
    }

    /**
     * Names are compared case-insensitively and the first match wins; with no match a new Filter
     * named "state" is made, so filter is never null after this.
     */
    private void findStateFilter() {
        Map<String, Filter> filters = filterManager.getFilterMap();
        for (Filter filter : filters.values()) {
            if ("state".equalsIgnoreCase(filter.getName())) {
                this.filter = filter;
                break;
            }
        }
        if (this.filter == null) {
            this.filter = new Filter();
            this.filter.setName("state");
        }
        adapter.setFilter(this.filter);
    }

    private void retrieveStates() {
        // Clearing f.state, f.city and f.neighborhood first keeps an earlier selection from
        // narrowing the request for the country's states.
        removeLocationLevelFilters();
        String countryUrl = AppPreferences.getUserLocation().getCountry().getUrl();
        filterManager.getArguments().setLocationUrl(countryUrl);
        // The tag is what setResponse checks to send this reply to handleGetStates.
        getFiltersRequest(filterManager.getArguments(), "state_request_id");
    }

    private void removeLocationLevelFilters() {
        if (filterManager != null) {
            Map<String, String> filters = filterManager.getArguments().getFilters();
            filters.remove("f.state");
            filters.remove("f.city");
            filters.remove("f.neighborhood");
            filterManager.removeFilter("neighborhood");
            filterManager.removeFilter("city");
            filterManager.removeFilter("state");
        }
    }


    @Override
    public void onFilterValueSelected(FilterValue value, int position, View view) {
        // The "all states" row is recognised by its text, compared case-insensitively with the
        // same localized string that addAllStatesOption inserts.
        if (DisplayUtils.getString(R.string.all_state).equalsIgnoreCase(value.getValue())) {
            filterManager.setNearbyEnabled(true);
            filterManager.setFiltersChanged(true);
            removeLocationLevelFilters();
            removeLocationFragment();
        } else {
            filter.setUserValue(value);
            filterManager.addPendingFilter(filter);
            moveToCitySection();
        }
    }

    private void moveToCitySection() {
        ItemsArguments items = filterManager.getArguments();
        // The key is "f." plus the filter name, so picking a state whose value id is "12" puts
        // f.state=12 into the arguments before the city request.
        items.getFilters().put("f." + filter.getName(), filter.getUserValue().getId());
        getFiltersRequest(items, "city_request_id");
    }

    @Override
    public void setResponse(APIResponse response, String requestId) {
        // The base class handles the response first; the tag checks then decide which handler, if
        // any, runs here.
        super.setResponse(response, requestId);
        if (isMyRequest(response, "state_request_id")) {
            handleGetStates(response);
        } else if (isMyRequest(response, "city_request_id")) {
            handleGetCities(response);
        }
    }

    private void handleGetStates(APIResponse response) {
        if (response.isSuccess()) {
            PaginatedItems items = (PaginatedItems) response;
            // A successful reply whose metadata has no "state" filter shows the no-results dialog;
            // a failed reply does nothing here.
            boolean gotValues = false;
            for (Filter filter : items.getMetadata().getFilters()) {
                if ("state".equalsIgnoreCase(filter.getName())) {
                    addAllStatesOption(filter);
                    adapter.setValues(filter.getValue());
                    gotValues = true;
                    break;
                }
            }
            if (!gotValues) {
                showNoResultsDialog();
            }
        }
    }

    private void addAllStatesOption(Filter filter) {
        String allStatesValue = DisplayUtils.getString(R.string.all_state);
        FilterValue allStatesSearch = new FilterValue(allStatesValue);
        // An empty list gives a null first value, so the entry is inserted; if the first value
        // already equals the all-states text, nothing is added, which keeps a repeated response
        // from getting two such rows.
        String lastValue = filter.getValue().isEmpty() ? null : filter.getValue().get(0).getValue();
        if (!allStatesValue.equalsIgnoreCase(lastValue)) {
            filter.getValue().add(0, allStatesSearch);
            filter.setValue(filter.getValue());
        }
    }

    private void handleGetCities(APIResponse response) {
        if (response.isSuccess()) {
            PaginatedItems items = (PaginatedItems) response;
            boolean gotValues = false;
            for (Filter filter : items.getMetadata().getFilters()) {
                // Unlike the states loop, this loop has no break, and each filter named "city"
                // triggers a slide.
                if ("city".equalsIgnoreCase(filter.getName())) {
                    gotValues = true;
                    slideNextFragment(CitiesLocationFilterFragment.newInstance(filter, filterManager));
                }
            }
            if (!gotValues) {
                // With no city filter in the reply, the user is returned to the previous fragment.
                slidePreviousFragment();
            }
        }
    }

}
