/*
 * Lists the cities of the state chosen in LocationSelectionActivity. After the activity is
 * created, it requests the cities of the selected country, keeps those in the selected state, and
 * shows them in a vertical RecyclerView. A tapped city is passed on to the activity if it
 * implements CitySelectListener. A callback for the city call id is registered in onStart and
 * removed in onStop.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.PaginatedCities;
import com.norravia.olx.ui.activities.LocationSelectionActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CityListAdapter;
import unnamed.StateListAdapter;

public class LocationCitySelectionFragment extends BaseFragment implements CityListAdapter.CitySelectListener {
    private LocationSelectionActivity locationSelectionActivity;
    /**
     * One id is shared by the request, the registration and the removal, so all three refer to the
     * same call.
     */
    private CallId GET_CITIES_CALL_ID = new CallId(this, CallType.GET_CITIES_BY_COUNTRY);

    @BindView(R.id.locations_recycler_view) RecyclerView locationsRecyclerView;

    private CityListAdapter locationCitiesAdapter;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_list, container, false);

        // Fills locationsRecyclerView, which the success callback needs later.
        ViewFinder.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a LocationSelectionActivity.
        locationSelectionActivity = (LocationSelectionActivity)getActivity();

        loadStates();
    }

    private void loadStates() {
        smaugApi.getCities(locationSelectionActivity.getSelectedLocation().getValidCountryUrl(), null, GET_CITIES_CALL_ID, generateCitiesCallCallback());
    }

    private Callback<PaginatedCities> generateCitiesCallCallback() {
        return new Callback<PaginatedCities>() {
            @Override
            public void success(PaginatedCities paginatedCities, Response response) {
                // A response that arrives after the fragment is detached is ignored, so the
                // activity and views are not touched.
                if(isAdded()) {
                    int stateId = locationSelectionActivity.getSelectedLocation().getState().getId();
                    List<City> citiesInState = new ArrayList<>();

                    // The country's cities are narrowed down to the selected state
                    for (City city : paginatedCities.getData())
                        if (city.getStateId() == stateId) citiesInState.add(city);
                    locationCitiesAdapter = new CityListAdapter(citiesInState, LocationCitySelectionFragment.this);
                    // Layout manager and adapter are replaced on each successful response.
                    locationsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    locationsRecyclerView.setAdapter(locationCitiesAdapter);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                showNetworkError(retrofitError);
            }
        };
    }

    @Override
    public void onCitySelected(City city) {
        FragmentActivity activity = getActivity();

        // If the activity does not implement the listener, the selection is dropped.
        if(activity instanceof CityListAdapter.CitySelectListener)
            ((CityListAdapter.CitySelectListener)activity).onCitySelected(city);
    }

    @Override
    public void onStart() {
        super.onStart();
        smaugApi.registerCallback(GET_CITIES_CALL_ID, generateCitiesCallCallback());
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, which closes the period started in onStart.
        smaugApi.unregisterCallback(GET_CITIES_CALL_ID);
        super.onStop();
    }
}
