/*
 * Is the first step of location settings and shows the list of countries. The list comes from the
 * saved state as JSON when present; otherwise it is requested from the API. A tap opens
 * CitiesFragment with the chosen country. The adapter may be ready before or after the view
 * exists, and both orders end with it attached to the list. The request callback is bound to a
 * shared call id while the fragment is started.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.ui.activities.LocationSettingsActivity;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Tracking;
import unnamed.AppPreferences;
import unnamed.BundleJson;
import unnamed.CountryAdapter;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import com.google.gson.reflect.TypeToken;

public class CountriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * The call id is static and built from the class, so every instance shares it.
	 */
	private static final CallId COUNTRIES_CALL_ID = new CallId(CountriesFragment.class, CallType.COUNTRIES);
	private LocationSettingsActivity locationSettingsActivity;
	private List<Country> countries = null;
	private ListView listView;
	private CountryAdapter countriesAdapter;

	public static CountriesFragment newInstance() {
		return new CountriesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gson needs a TypeToken to read a generic list, because List<Country> loses its type
		// argument at runtime.
		Type type = new TypeToken<List<Country>>() {}.getType();
		countries = BundleJson.getJsonFromBundle(savedInstanceState, "countries", type, null);
		this.locationSettingsActivity = (LocationSettingsActivity) getActivity();

		// Countries are requested only when nothing was saved; a restored list is shown without a
		// request.
		if (countries == null) {
			getCountries();
		} else {
			setCountries(countries);
		}
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_countries, container, false);

		listView = (ListView) view.findViewById(R.id.items);
		listView.setOnItemClickListener(this);

		// The adapter exists here only if the list was restored or already loaded; otherwise
		// setCountries attaches it later.
		if (countriesAdapter != null) {
			listView.setAdapter(countriesAdapter);
		}
        locationSettingsActivity.setCurrentScreen(LocationSettingsActivity.LocationScreen.COUNTRY_SELECTION);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		BundleJson.putJsonInBundle(savedInstanceState, "countries", countries);
	}

	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		setTitle(actionBar, R.string.location_select_country);
        setSubtitle(actionBar, null);

		// Without a stored country the drawer toggle is hidden; otherwise the up and home buttons
		// are turned off.
		if (!AppPreferences.hasCountry()) {
			hideDrawerToggle();
		}else if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(false);
		}
	}

	public void setCountries(List<Country> countries) {
		this.countries = countries;
		// The adapter takes an array, so the list is copied into one of the same size; an empty
		// list gives an empty array.
		Country[] array = new Country[countries.size()];
		countries.toArray(array);
		countriesAdapter = new CountryAdapter(getActivity(), array);
		// The list view exists only after onCreateCustomView, which attaches the adapter itself
		// when it runs later.
		if (listView != null) {
			listView.setAdapter(countriesAdapter);
		}
		Tracking.trackCountrySelection(getActivity());
	}

	public void getCountries() {
		DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
		smaugApi.getCountries(COUNTRIES_CALL_ID, generateCountriesCallback());
    }

	public Callback<List<Country>> generateCountriesCallback() {
		Callback<List<Country>> callback = new Callback<List<Country>>() {
			@Override
			public void success(List<Country> response, Response response2) {
				setCountries(response);
				DialogHelper.hideProgressDialog(getActivity());
			}

			@Override
			public void failure(RetrofitError error) {
				showNetworkError(error);
				DialogHelper.hideProgressDialog(getActivity());
			}
		};
		return callback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Country country = countriesAdapter.getItem(position);
		Bundle args = new Bundle();
		// The country goes under "data1", the key CitiesFragment reads its country from.
		args.putSerializable("data1", country);
		slideNextFragment(CitiesFragment.newInstance(args));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				locationSettingsActivity.onBackPressed();
				break;
		}
		// Returns true for every item, so no selection is passed on.
		return true;
	}

	@Override
	public void onReload() {
		getCountries();
	}

	@Override
	public boolean canIGoBack() {
        locationSettingsActivity.onBackPressed();
		// Back navigation is handed to the host activity, and false is returned.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Binds the countries callback while started, and onStop unbinds it.
		smaugApi.registerCallback(COUNTRIES_CALL_ID, generateCountriesCallback());
	}

	@Override
	public void onStop() {
		smaugApi.unregisterCallback(COUNTRIES_CALL_ID);
		super.onStop();
	}
}
