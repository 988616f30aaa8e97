/*
 * Settings screen where the user either turns automatic location on or picks a country and city by
 * hand. The switch and the autolocation row both go through onCheckedChanged. It saves the choice
 * in UserSession, enables or greys out the manual rows, and either starts reverse geocoding from
 * the last known device position or restores the saved names. enableManualLocation keeps the
 * switch and the manual rows in opposite states. The geocoding result arrives through a callback
 * registered under one call id between onStart and onStop; on success it redraws the names from
 * the session and tells the host activity the location changed.
 */
package com.norravia.olx.ui.fragments;

import android.location.Location;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.BaseFragmentActivity;
import com.norravia.olx.ui.activities.LocationSettingsActivity;
import com.norravia.olx.ui.activities.SettingsActivity;
import com.norravia.olx.ui.views.CustomSwitchView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApiProvider;
import unnamed.CrashReporter;
import unnamed.UserSession;
import unnamed.DeviceInfo;
import unnamed.ResponseDialogCallback;
import unnamed.LocationSettingsHost;
import de.greenrobot.event.EventBus;

public class LocationSettingsFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * One id links the request sent in retrieveLocationFromNewCoordinates with the callback
     * registered in onStart and removed in onStop.
     */
    private final CallId REVERSE_GEOCODING_CALL_ID = new CallId(this, CallType.REVERSE_GEOCODING);

	private View view;
	private LinearLayout layoutCountry, layoutCity;
    private CustomSwitchView switchLocation;
    private TextView txtCountrySelected, txtCityTitle, txtCitySelected, txtCountryTitle;
	private LinearLayout layoutAutolocation;

    private LocationSettingsActivity locationSettingsActivity;
    private SmaugApi smaugApi = ApiProvider.getInstance().getSmaugApi();

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_location_settings, container, false);

        // The host must be a LocationSettingsActivity, or this cast fails; canIGoBack later uses
        // this reference.
        locationSettingsActivity = (LocationSettingsActivity) getActivity();
        locationSettingsActivity.setCurrentScreen(LocationSettingsActivity.LocationScreen.LOCATION_SETTINGS);

		return view;
	}

    public static LocationSettingsFragment newInstance() {
		return new LocationSettingsFragment();
	}

	@Override
	public void initialize() {
		layoutCountry = (LinearLayout) view.findViewById(R.id.location_settings_country_layout);
		layoutCountry.setOnClickListener(this);
		layoutCity = (LinearLayout) view.findViewById(R.id.location_settings_city_layout);
		layoutCity.setOnClickListener(this);
        switchLocation = (CustomSwitchView) view.findViewById(R.id.location_settings_switch);
        // The checked state is set before the listener is attached, so this initial value does not
        // trigger onCheckedChanged.
        switchLocation.setChecked(UserSession.isAutoLocationEnabled());
		switchLocation.setOnCheckedChangeListener(this);
		layoutAutolocation = (LinearLayout) view.findViewById(R.id.location_settings_autolocation_layout);
		layoutAutolocation.setOnClickListener(this);
        // The text views are looked up before setupData, which writes to them and toggles them
        // through enableManualLocation.
        setupTitles();
        setupData();

	}

    private void setupTitles() {
        txtCountryTitle = (TextView)view.findViewById(R.id.location_settings_title_country);
        txtCountrySelected = (TextView)view.findViewById(R.id.location_settings_selected_country);
        txtCityTitle = (TextView)view.findViewById(R.id.location_settings_title_city);
        txtCitySelected = (TextView)view.findViewById(R.id.location_settings_selected_city);
    }

    private void setupData() {
        setCountryAndCityNames();

        // The host activity must implement LocationSettingsHost; when it reports autolocation as
        // unavailable, both the switch and its row are disabled.
        boolean enableAutoLocationFeature = ((LocationSettingsHost)getActivity()).isAutoLocationAvailable();
        switchLocation.setEnabled(enableAutoLocationFeature);
        layoutAutolocation.setEnabled(enableAutoLocationFeature);

        // The switch shows on only when the user enabled autolocation and it is available. For
        // example, enabled but unavailable gives the switch off and active manual country and city
        // rows.
        switchLocation.setChecked(UserSession.isAutoLocationEnabled() && enableAutoLocationFeature);
        enableManualLocation(!UserSession.isAutoLocationEnabled() || !enableAutoLocationFeature);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        showSearchMenu = false;
        setTitle(actionBar, R.string.location);
    }

	/**
	 * Also reached from onClick with a null button, so buttonView must not be used in this method.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Enable or disable the country and city fields
		UserSession.setAutoLocation(isChecked);
        enableManualLocation(!isChecked);

        // While auto-locating, both names show a placeholder until the geocoding callback
        // refreshes them from the session.
        if (isChecked) {
            txtCountrySelected.setText(R.string.auto_locating);
            txtCitySelected.setText(R.string.auto_locating);
            txtCitySelected.setText(R.string.auto_locating);
            retrieveLocationFromNewCoordinates();
        } else {
            // Turning autolocation off stops location updates and shows the manually saved names
            // again.
            LeChuckApplication.stopLocationUpdates();
            setCountryAndCityNames();
        }
	}

    private void retrieveLocationFromNewCoordinates(){
        Location currentLocation = LeChuckApplication.getLastLocation();
        // With no last known position nothing is requested, and the placeholder text stays.
        if (currentLocation != null) {
            // The raw position is posted on the default EventBus before its coordinates are
            // adjusted.
            EventBus.getDefault().post(currentLocation);

            double latitudeString = DeviceInfo.normalizeDecimal(currentLocation.getLatitude());
            double longitudeString = DeviceInfo.normalizeDecimal(currentLocation.getLongitude());


            // A copy is adjusted with DeviceInfo.normalizeDecimal, so the Location returned by the
            // application is left unchanged; the callback gets the same copy for failure logging.
            Location location = new Location(currentLocation);
            location.setLatitude(latitudeString);
            location.setLongitude(longitudeString);

            smaugApi.doReverseGeocoding(new Coordinates(location), REVERSE_GEOCODING_CALL_ID, generateReverseGeocodingCallback(location));
        }
    }

    private void setCountryAndCityNames() {

        // Skips the update until setupTitles has looked up the views. A null saved location leaves
        // the texts untouched, and a missing city or country shows empty text.
        if (txtCitySelected != null && txtCountrySelected != null){
            ResolvedLocation resolvedLocation = UserSession.getSavedLocation();

            // Set country and city
            if (resolvedLocation != null) {
                City city = resolvedLocation.getCity();
                txtCitySelected.setText(city != null ? city.getName() : "");

                Country country = resolvedLocation.getCountry();
                txtCountrySelected.setText(country != null ? country.getName() : "");
            }
        }
    }

    private void enableManualLocation(boolean enable) {
        layoutCountry.setEnabled(enable);
        layoutCity.setEnabled(enable);
        txtCitySelected.setEnabled(enable);
        txtCityTitle.setEnabled(enable);
        txtCountryTitle.setEnabled(enable);
        txtCountrySelected.setEnabled(enable);
        // The listener is detached while the checked state is set, so this change does not call
        // onCheckedChanged again and recurse; it is reattached right after.
        switchLocation.setOnCheckedChangeListener(null);
        switchLocation.setChecked(!enable);
        switchLocation.setOnCheckedChangeListener(this);
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.location_settings_country_layout) {
            slideNextFragment(CountriesFragment.newInstance());
		} else if (v.getId() == R.id.location_settings_city_layout) {
            slideNextFragment(CitiesFragment.newInstance());
		} else if (v.getId() == R.id.location_settings_autolocation_layout) {
            // The row toggles the saved setting, and enableManualLocation inside onCheckedChanged
            // then flips the switch to match.
            onCheckedChanged(null, !UserSession.isAutoLocationEnabled());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Inside SettingsActivity, any menu item, not only home, closes this fragment.
		if (getActivity() instanceof SettingsActivity) {
			removeCurrentFragment(true);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        setCountryAndCityNames();
    }

    private Callback<com.norravia.olx.api.smaug.model.Location> generateReverseGeocodingCallback(final Location requestedLocation) {
        return new Callback<com.norravia.olx.api.smaug.model.Location>() {

            @Override
            public void success(com.norravia.olx.api.smaug.model.Location pLocation, Response pResponse) {
                // The response body is not read: names come from UserSession, and the host must be
                // a BaseFragmentActivity.
                setCountryAndCityNames();
                ((BaseFragmentActivity) getActivity()).onLocationChanged();
            }

            @Override
            public void failure(RetrofitError pError) {
                // requestedLocation is null for the callback registered in onStart, so coordinates
                // are logged only for requests this fragment sent itself.
                if ( requestedLocation != null){
                    CrashReporter.logMessage("Error resolving lat: " + String.valueOf(requestedLocation.getLatitude())
                            + "long: " + String.valueOf(requestedLocation.getLongitude()));
                }
                CrashReporter.logException(new Exception("Can't resolve location", pError.getCause()));
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered with a null location, so failures delivered here log only the exception.
        smaugApi.registerCallback(REVERSE_GEOCODING_CALL_ID, generateReverseGeocodingCallback(null));
    }

    @Override
    public void onStop() {
        smaugApi.unregisterCallback(REVERSE_GEOCODING_CALL_ID);
        super.onStop();
    }

    @Override
    public boolean canIGoBack() {
        // Back handling goes to the host activity, and false is returned.
        locationSettingsActivity.onBackPressed();
        return false;
    }
}
