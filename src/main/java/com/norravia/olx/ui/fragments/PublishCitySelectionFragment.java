/*
 * Lets the user pick a city for publishing. Cities for the session's country are fetched from the
 * API, listed, then filtered and sorted as the user types, and a tapped city is written into the
 * session's resolved location before sliding back. The cities list is refilled in place from the
 * latest PaginatedCities response, which is saved and restored across recreation together with the
 * keyword. The fetch callback is registered under one CallId in onStart and removed in onStop.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.PaginatedCities;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.PublishActivity;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CitiesAdapter;
import unnamed.BundleJson;
import unnamed.UserSession;
import unnamed.Tracking;
import unnamed.SortComparators;

public class PublishCitySelectionFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener {

    private EditText edtSearch;
    private ListView listView;
    private CitiesAdapter citiesAdapter;
    private View view;
    private PaginatedCities paginatedCitiesResponse;
    /**
     * Final and refilled in place, so the instance handed to CitiesAdapter at construction is the
     * one being updated.
     */
    private final ArrayList<City> cities = new ArrayList<>();
    /**
     * One id shared by the fetch request and by the register and unregister pair in onStart and
     * onStop.
     */
    private final CallId GET_CITIES_CALL_ID = new CallId(this, CallType.GET_CITIES_BY_COUNTRY);
    private String keyword = "";

    public static PublishCitySelectionFragment newInstance() {
        return new PublishCitySelectionFragment();
    }

    @Override
    public void onAttach(final Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paginatedCitiesResponse = (PaginatedCities) BundleJson.getFromBundle(savedInstanceState, "citiesList");
        keyword = (String) BundleJson.getFromBundle(savedInstanceState, "keyword");
    }

    @Override
    public View onCreateCustomView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cities, container, false);

        edtSearch = (EditText) view.findViewById(R.id.fragment_cities_search);
        listView = (ListView) view.findViewById(R.id.fragment_cities_items);
        citiesAdapter = new CitiesAdapter(getActivity(), cities);

        // After recreation the restored response fills the list at once, before any new fetch
        // returns.
        if (paginatedCitiesResponse != null) {
            cities.clear();
            cities.addAll(paginatedCitiesResponse.getData());
            citiesAdapter.setItems(cities);
        }

        listView.setAdapter(citiesAdapter);
        listView.setOnItemClickListener(this);
        edtSearch.addTextChangedListener(this);

        if (getActivity() instanceof PublishActivity) {
            ((PublishActivity) getActivity()).setSelectionMode(true);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("citiesList", paginatedCitiesResponse);
        outState.putSerializable("keyword", keyword);
    }

    @Override
    public void setActionBar(final ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.location_select_city);
        hideDrawerToggle();
        setSubtitle(actionBar, null);
    }

    @Override public void initialize() {
        super.initialize();
        // Reapplies any cities already held so the list shows them while the fetch below is in
        // flight.
        if (cities.size() > 0) {
            citiesAdapter.setItems(cities);
        }
        getCities();
    }

    public void setCities() {
        cities.clear();
        cities.addAll(paginatedCitiesResponse.getData());
        citiesAdapter.setItems(cities);
        // Runs the adapter filter with null after each reload; its completion listener then sorts
        // and refreshes the list.
        filter(null);
        Tracking.trackCitySelection((Context) getActivity());
    }

    public void getCities() {
        // Assumes the session already has a resolved location with a country; the country's url
        // selects which cities are fetched.
        String country = UserSession.getResolvedLocation().getCountry().getUrl();
        showUpdating();
        this.smaugApi.getCities(country, null, GET_CITIES_CALL_ID, generateGetCitiesCallback());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            slidePreviousFragment();
        }

        // Returns true for every item, so all menu selections are consumed here, and only home has
        // an effect.
        return true;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        City city = (City) citiesAdapter.getItem(position);
        // The neighbourhood is kept when no city was set before or the same city is picked again;
        // for example, changing from city id 3 to id 5 clears it, while picking id 3 again keeps
        // it.
        ResolvedLocation location = UserSession.getResolvedLocation();

        // A different city invalidates the previously chosen neighbourhood
        if (location.getCity() != null && location.getCity().getId() != city.getId()) {
            location.setNeighbourhood(null);
        }

        location.setCity(city);
        // The modified location object is stored back in the session so later screens see the new
        // city.
        UserSession.setResolvedLocation(location);
        hideKeyboard();

        slidePreviousFragment();
    }

    private void filter(final String text) {
        if (citiesAdapter != null && citiesAdapter.getFilter() != null) {
            // Filtering finishes asynchronously, so sorting and the refresh happen in the listener
            // and act on the filter's outcome.
            citiesAdapter.getFilter().filter(text, new Filter.FilterListener() {
                @Override public void onFilterComplete(int count) {
                    PublishCitySelectionFragment.this.sort();
                    PublishCitySelectionFragment.this.citiesAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void sort() {
        Collections.sort(cities, SortComparators.byCity);
        citiesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReload() {
        getCities();
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Two characters refetch from the API, three or more filter locally, an empty field
        // refetches the full list, and one character does nothing; for example, typing "Sa"
        // refetches and "San" then filters.
        if (s.length() == 2) {
            keyword = s.toString();
            getCities();
        } else if (s.length() >= 3) {
            filter(s.toString());
        } else if (s.length() == 0) {
            keyword = "";
            getCities();
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        hideDrawerToggle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean canIGoBack() {
        return true;
    }

    private Callback<PaginatedCities> generateGetCitiesCallback() {
        return new Callback<PaginatedCities>() {
            // Stores the response first because setCities reads paginatedCitiesResponse and
            // onSaveInstanceState saves it.
            @Override public void success(final PaginatedCities cities, final Response response) {
                paginatedCitiesResponse = cities;
                setCities();
                hideUpdating();
            }

            @Override public void failure(final RetrofitError error) {
                showNetworkError(error);
                hideUpdating();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new callback is registered on each start under the same call id that getCities uses,
        // and onStop removes it before the superclass stops.
        smaugApi.registerCallback(GET_CITIES_CALL_ID, generateGetCitiesCallback());
    }

    @Override
    public void onStop() {
        smaugApi.unregisterCallback(GET_CITIES_CALL_ID);
        super.onStop();
    }
}
