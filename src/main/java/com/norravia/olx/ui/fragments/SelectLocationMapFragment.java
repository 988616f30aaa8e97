/*
 * Lets the user pick a location on a map, where the camera centre is the chosen point, and reports
 * it through an EventBus LocationEvent on leaving. The start point comes from saved state, else
 * from the coordinates given to newInstance, else from the user's stored city; the last two get a
 * small random shift. When a stored user location exists, the country's cities are fetched into an
 * autocomplete field and a button recentres on the user's city. Both exit paths, the menu OK view
 * and back navigation, restore the soft-input mode, post the camera centre and slide back to the
 * previous fragment.
 */
package com.norravia.olx.ui.fragments;

import android.location.Location;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.PaginatedCities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppPreferences;
import unnamed.BundleJson;
import com.google.android.gms.maps.CameraUpdateFactory;
import de.greenrobot.event.EventBus;
import unnamed.LocationEvent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.DisplayUtils;

public class SelectLocationMapFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnMapReadyCallback {

    private View view;
    private Button btnMyLocation;
    private static final String BUNDLE_GIVEN_LAT = "given_lat";
    private static final String BUNDLE_GIVEN_LNG = "given_lng";
    private static final String BUNDLE_CURRENT_MAP_LAT = "current_map_lat";
    private static final String BUNDLE_CURRENT_MAP_LNG = "current_map_lng";
    private static final String BUNDLE_SHOW_EXACT_LOCATION = "show_exact_location";
    private static final String BUNDLE_EXACT_LOCATION_LABEL = "exact_location_label";
    /**
     * Shared by getCities and the onStart/onStop registration, so the response to that request is
     * matched with the callback registered under the same id.
     */
    private final CallId GET_CITIES_BY_COUNTRY_CALL_ID = new CallId(this, CallType.GET_CITIES_BY_COUNTRY);
    /**
     * listCities feeds the autocomplete adapter and mapCities maps each shown label back to its
     * City; setupCitiesAutocomplete fills both together.
     */
    private List<String> listCities = new ArrayList<>();
    private AutoCompleteTextView autocompleteCities;
    private Map<String, City> mapCities = new HashMap<>();
    private ArrayAdapter adapter;
    private SupportMapFragment mapFragment;
    /**
     * Holds a restored camera position until the map is ready; setupMap then overwrites it with
     * the position actually shown.
     */
    private LatLng userCoordinates;
    private GoogleMap map;
    private ImageView locationPin, locationShape;
    /**
     * Set by newInstance on a fresh instance and from saved state after recreation; picks pin or
     * shape marker and whether the map can be scrolled.
     */
    private boolean showExactLocation;
    private String exactLocationLabel;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, container, false);
        // Must run before setupLocationMarker, because after recreation showExactLocation comes
        // from the saved bundle.
        restoreLocationsFromBundle(savedInstanceState);
        setupLocationMarker();
        return view;
    }

    private void setupLocationMarker() {
        locationPin = (ImageView) view.findViewById(R.id.map_location_pin);
        locationPin.setVisibility(showExactLocation ? View.VISIBLE : View.GONE);
        locationShape = (ImageView) view.findViewById(R.id.map_location_shape);
        locationShape.setVisibility(!showExactLocation ? View.VISIBLE : View.GONE);
    }

    public void restoreLocationsFromBundle(Bundle savedInstanceState) {
        double currentLat = BundleJson.getFromBundleOrDefault(savedInstanceState,
                BUNDLE_CURRENT_MAP_LAT, 0.0d);
        double currentLng = BundleJson.getFromBundleOrDefault(savedInstanceState,
                BUNDLE_CURRENT_MAP_LNG, 0.0d);
        // Without saved state the two flags keep the values newInstance assigned.
        if (savedInstanceState != null) {
            showExactLocation = BundleJson.getFromBundleOrDefault(savedInstanceState,
                    BUNDLE_SHOW_EXACT_LOCATION, false);
            exactLocationLabel = BundleJson.getFromBundleOrDefault(savedInstanceState,
                    BUNDLE_EXACT_LOCATION_LABEL, "");
        }
        // A saved position with either component exactly 0.0 counts as absent, so
        // getCoordinatesToDisplay falls back to the arguments.
        if (currentLat != 0.0d && currentLng != 0.0d) {
            userCoordinates = new LatLng(currentLat, currentLng);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        hideDrawerToggle();
        inflater.inflate(R.menu.ok, menu);
        // Expects the first item of the inflated menu to carry an action view; tapping it leaves
        // the screen the same way as the back button.
        MenuItem item = menu.getItem(0);
        View okView = MenuItemCompat.getActionView(item);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackWithActionBar();
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        // ADJUST_PAN holds while this screen is shown; both exit paths switch back to
        // ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        // setupMap runs later in onMapReady, so map stays null until then and the handlers that
        // use it check for that.
        mapFragment.getMapAsync(this);
        autocompleteCities = (AutoCompleteTextView) view.findViewById(R.id.map_autocomplete);
        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, listCities);
        autocompleteCities.setAdapter(adapter);
        autocompleteCities.setOnItemClickListener(this);
        btnMyLocation = (Button) view.findViewById(R.id.map_mylocation_btn);
        btnMyLocation.setOnClickListener(this);
        // Cities are only requested when a stored user location exists, because getCities reads
        // the country from it.
        btnMyLocation.setVisibility(canShowMyLocationBtn() ? View.VISIBLE : View.GONE);
        if (canShowMyLocationBtn()) {
            getCities();
        }
    }

    public boolean canShowMyLocationBtn() {
        return AppPreferences.getUserLocation() != null;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        getSupportActionBar().setTitle(DisplayUtils.getString(R.string.map_title));
    }

    public static SelectLocationMapFragment newInstance(double lat, double lng,
                                                        boolean showExactLocation,
                                                        String exactLocationLabel) {
        SelectLocationMapFragment selectLocationMapFragment = new SelectLocationMapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(BUNDLE_GIVEN_LAT, lat);
        bundle.putDouble(BUNDLE_GIVEN_LNG, lng);
        selectLocationMapFragment.setArguments(bundle);
        // These two are plain fields, not arguments, so they survive recreation only through
        // onSaveInstanceState.
        selectLocationMapFragment.showExactLocation = showExactLocation;
        selectLocationMapFragment.exactLocationLabel = exactLocationLabel;
        return selectLocationMapFragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map from being set up twice if the callback fires again.
        if (map == null) {
            setupMap(googleMap);
            if (canShowMyLocationBtn()) {
                btnMyLocation.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupMap(GoogleMap googleMap) {
        map = googleMap;
        // Panning is allowed only in exact-location mode; otherwise only the city picker and the
        // my-location button move the camera.
        map.getUiSettings().setScrollGesturesEnabled(showExactLocation);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        userCoordinates = getCoordinatesToDisplay();
        // Zoom level 13 is also used by the city picker and the my-location button.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(userCoordinates, 13));
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Any camera movement dismisses the keyboard left open by the city field.
                hideKeyboard();
            }
        });
    }

    private LatLng getCoordinatesToDisplay() {
        LatLng coordinates;
        // A restored camera position is shown as is, without a random shift.
        if (userCoordinates != null) {
            coordinates = userCoordinates;
        } else {
            double lat = BundleJson.getFromBundleOrDefault(
                    getArguments(), BUNDLE_GIVEN_LAT, 0.0d);
            double lng = BundleJson.getFromBundleOrDefault(
                    getArguments(), BUNDLE_GIVEN_LNG, 0.0d);
            // Both given components being 0 means no coordinates were passed; this branch then
            // requires a stored user location.
            if (lat == 0 && lng == 0) {
                lat = AppPreferences.getUserLocation().getCity().getCoordinates().getLatitude();
                lng = AppPreferences.getUserLocation().getCity().getCoordinates().getLongitude();
            }
            // The modifier is drawn separately for each axis; e.g. draws of 0.0006 and 0.0008 move
            // a given 10.0, 20.0 to 9.9994, 19.9992, so the point always shifts south and west.
            coordinates = new LatLng(lat - getRandomCoordinatesModifier(), lng - getRandomCoordinatesModifier());
        }
        return coordinates;
    }

    // Random offset between 0.0005 and 0.0008 degrees
    private double getRandomCoordinatesModifier() {
        // nextInt(4) yields 0 to 3, so the numerator is 5 to 8.
        return (new Random().nextInt(4) + 5) / 10000.0;
    }

    private void setupCitiesAutocomplete(PaginatedCities paginatedCities) {
        // Fills only once, so a second response adds no duplicate labels.
        if (listCities.isEmpty()) {
            List<City> cities = paginatedCities.getData();
            for (City city : cities) {
                // Labels combine name and state abbreviation through the word_colon_word format;
                // if two cities give the same label, mapCities keeps only the last one.
                String locationToShow = String.format(DisplayUtils.getString(
                                R.string.word_colon_word),
                        city.getName(),
                        city.getStateAbbreviation());
                listCities.add(locationToShow);
                mapCities.put(locationToShow, city);
            }
            // A new adapter is attached because the list was filled after the first adapter was
            // set.
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, listCities);
            autocompleteCities.setAdapter(adapter);
        }
    }

    public void getCities() {
        String countryUrl = AppPreferences.getUserLocation().getCountry().getUrl();
        smaugApi.getCities(countryUrl, null, GET_CITIES_BY_COUNTRY_CALL_ID,
                generateGetCitiesByCountryCallback());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        hideKeyboard();
        TextView tv = (TextView) view;
        CharSequence text = tv.getText();
        // The tapped row's text is the same label used as the key in setupCitiesAutocomplete.
        City city = mapCities.get(text);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(city.getCoordinates().getLatitude(),
                        city.getCoordinates().getLongitude()), 13));
    }

    /**
     * Performs the same exit steps as goBackWithActionBar and returns false after doing its own
     * navigation.
     */
    @Override
    public boolean canIGoBack() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        validateLocation();
        slidePreviousFragment();
        return false;
    }

    public void validateLocation() {
        if (map != null) {
            // The camera centre, not the starting coordinates, is what gets reported; nothing is
            // posted if the map never became ready.
            Location location = new Location("publish.coordinates");
            location.setLatitude(map.getCameraPosition().target.latitude);
            location.setLongitude(map.getCameraPosition().target.longitude);
            EventBus.getDefault().post(new LocationEvent(location));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBackWithActionBar();
        }
        // Every item is reported as handled, not only home.
        return true;
    }

    public void goBackWithActionBar() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        validateLocation();
        slidePreviousFragment();
    }

    @Override
    public void onClick(View view) {
        // Recentres on the stored user city; does nothing if the map or the stored location is
        // missing.
        if (view.getId() == R.id.map_mylocation_btn && map != null && AppPreferences.getUserLocation() != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(AppPreferences.getUserLocation().getCity().getCoordinates().getLatitude(),
                            AppPreferences.getUserLocation().getCity().getCoordinates().getLongitude()), 13));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera position is saved only once the map exists; otherwise a recreated screen
        // recomputes the start point with a new random shift.
        if (map != null) {
            outState.putDouble(BUNDLE_CURRENT_MAP_LAT, map.getCameraPosition().target.latitude);
            outState.putDouble(BUNDLE_CURRENT_MAP_LNG, map.getCameraPosition().target.longitude);
        }
        outState.putBoolean(BUNDLE_SHOW_EXACT_LOCATION, showExactLocation);
        outState.putString(BUNDLE_EXACT_LOCATION_LABEL, exactLocationLabel);
    }

    private Callback<PaginatedCities> generateGetCitiesByCountryCallback() {
        return new Callback<PaginatedCities>() {
            @Override
            public void success(PaginatedCities paginatedCities, Response response) {
                setupCitiesAutocomplete(paginatedCities);
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkError(error);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterCallback in onStop under the same call id.
        smaugApi.registerCallback(GET_CITIES_BY_COUNTRY_CALL_ID, generateGetCitiesByCountryCallback());
    }

    @Override
    public void onStop() {
        smaugApi.unregisterCallback(GET_CITIES_BY_COUNTRY_CALL_ID);
        super.onStop();
    }
}
