/*
 * Runs a two-screen pick, a state and then a city, starting from the location passed in or
 * restored after recreation. Choosing a state builds a new location from the kept country and that
 * state, then slides to the city list. Choosing a city completes the location and returns it as
 * the OK result; leaving any other way ends with RESULT_CANCELED.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.fragments.LocationCitySelectionFragment;
import com.norravia.olx.ui.fragments.LocationStateSelectionFragment;

import unnamed.BundleJson;
import unnamed.CityListAdapter;
import unnamed.StateListAdapter;

/**
 * Picks a state and then a city of the country of the "selectedLocation" extra, and returns the
 * completed location under the same extra.
 */
public class LocationSelectionActivity extends BaseFragmentActivity implements StateListAdapter.StateSelectListener, CityListAdapter.CitySelectListener {

    private ResolvedLocation selectedLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front so that backing out before a city is chosen reports a cancellation.
        setResult(RESULT_CANCELED);
        // The saved state wins over the intent, so a half-finished pick, such as a state already
        // chosen, survives recreation.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        selectedLocation = BundleJson.getFromBundleOrDefault(source, "selectedLocation", (ResolvedLocation) null);
        if (selectedLocation == null) {
            // An empty location stands in when none came in, so both select callbacks always have
            // an object to read and update.
            selectedLocation = new ResolvedLocation();
        }
        if (savedInstanceState == null) {
            showFragment(new LocationStateSelectionFragment());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedLocation", selectedLocation);
    }

    public ResolvedLocation getSelectedLocation() {
        return selectedLocation;
    }

    @Override
    public void onStateSelected(State state) {
        selectedLocation = new ResolvedLocation(selectedLocation.getCountry(), state);
        slideNextFragment(new LocationCitySelectionFragment());
    }

    @Override
    public void onCitySelected(City city) {
        selectedLocation.setCity(city);
        Intent intent = new Intent();
        intent.putExtra("selectedLocation", selectedLocation);
        setResult(RESULT_OK, intent);
        finish();
    }
}
