/*
 * Lets the user pick a city of a country and then moves the app on to the next screen. onCreate
 * takes the country from saved state, then from the arguments, then from the signed-in user. If
 * the country has no name, it is fetched first and the cities are loaded afterwards. The cities
 * fill a list that the search field filters and that is sorted after each filter pass. Tapping a
 * city resolves its location through the API. The host activity's selection mode then chooses
 * where to go, the resolved location is posted on the event bus, and the city's coordinates are
 * stored.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.PaginatedCities;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.LocationSettingsActivity;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Tracking;
import unnamed.AppPreferences;
import unnamed.BundleJson;
import unnamed.CitiesAdapter;
import unnamed.NavigationIntents;
import unnamed.DialogHelper;
import unnamed.MapLocationHelper;
import unnamed.DisplayUtils;
import unnamed.SortComparators;
import de.greenrobot.event.EventBus;

public class CitiesFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Each call id pairs this instance with a call type. The same ids are passed with the requests
	 * and used in onStart and onStop to bind and unbind their callbacks.
	 */
	private final CallId GET_CITIES_BY_COUNTRY_CALL_ID = new CallId(this, CallType.GET_CITIES_BY_COUNTRY);
	private final CallId GET_CITY_BY_URL_CALL_ID = new CallId(this, CallType.GET_CITY_BY_URL);
	private final CallId GET_COUNTRY_BY_URL_CALL_ID = new CallId(this, CallType.GET_COUNTRY_BY_URL);

	private LocationSettingsActivity locationSettingsActivity;
	private PaginatedCities paginatedCitiesResponse;
	private CitiesAdapter citiesAdapter;
	private EditText edtSearch;
	private ListView listView;
	private String keyword = ""; //for screen orientation changes
	private boolean isCallBeenMade = false;
	/**
	 * These static fields, like the four below, are shared by every instance of the fragment, and
	 * each onCreate overwrites them.
	 */
	private static Country country;
	private ResolvedLocation resolvedLocation;
	private ArrayList<City> cities = new ArrayList<>();
	private View view;
	private static Long itemId;
	private static String securityKey;
	private static Integer categoryId;
    private static String searchTerm;

	public static CitiesFragment newInstance(Bundle data) {
		CitiesFragment citiesFragment = new CitiesFragment();
		citiesFragment.setArguments(data);
		return citiesFragment;
	}

	public static CitiesFragment newInstance() {
		return new CitiesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be hosted by LocationSettingsActivity, because the cast throws a
		// ClassCastException otherwise.
		this.locationSettingsActivity = (LocationSettingsActivity) getActivity();

		paginatedCitiesResponse = BundleJson.getFromBundle(savedInstanceState, "citiesList");
		keyword = BundleJson.getFromBundle(savedInstanceState, "keyword"); //for screen orientation changes
		resolvedLocation = BundleJson.getFromBundle(savedInstanceState, "resolvedLocation");
		// The country is read from saved state when present, otherwise from the arguments,
		// which CountriesFragment fills under "data1".
		country = BundleJson.getFromBundle(savedInstanceState, "data1");
		if (country == null) {
			country = BundleJson.getFromBundle(getArguments(), "data1");
		}
		// The navigation targets used by processCityLocationResponse come only from the arguments,
		// never from saved state, and default to null when absent.
		itemId = BundleJson.getFromBundleOrDefault(getArguments(), "itemId", null);
		securityKey = BundleJson.getFromBundleOrDefault(getArguments(), "securityKey", null);
		categoryId = BundleJson.getFromBundleOrDefault(getArguments(), "categoryId", null);
        searchTerm = BundleJson.getFromBundleOrDefault(getArguments(), "searchString", null);

		if (savedInstanceState != null) {
			// The list is replaced only when a saved copy exists; otherwise the empty list created
			// with the field stays.
			if(BundleJson.getFromBundle(savedInstanceState, "cities") != null) {
				cities = BundleJson.getFromBundle(savedInstanceState, "cities");
			}
			isCallBeenMade = BundleJson.getFromBundle(savedInstanceState, "isCallBeenMade");
		}

		// The adapter is built over the same list that setCities and sort change in place, so
		// those edits show once the adapter is notified.
		citiesAdapter = new CitiesAdapter(getActivity(), cities);

		// A saved response wins over the saved list, because its data replaces the list contents.
		if (paginatedCitiesResponse != null) {
			cities.clear();
			cities.addAll(paginatedCitiesResponse.getData());
			citiesAdapter.setItems(cities);
		}

		hideKeyboard();

		// Loading runs only on a fresh start with nothing saved, and the signed-in user's country
		// fills in when neither bundle has one.
		if (paginatedCitiesResponse == null && !isCallBeenMade) {
			if (AppPreferences.getCurrentUser() != null && country == null) {
				country = AppPreferences.getCurrentUser().getCountry();
			}

			// getCountry's callback stores the returned country and then calls getCities, so the
			// two requests run one after the other.
			if (country == null || country.getName() == null) { //without a known country name, load the country first
				getCountry();
			} else {
				getCities();
			}
		}

	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cities, container, false);
		edtSearch = (EditText) view.findViewById(R.id.fragment_cities_search);
		listView = (ListView) view.findViewById(R.id.fragment_cities_items);
		listView.setAdapter(citiesAdapter);
		listView.setOnItemClickListener(this);

		/* search listeners */
		edtSearch.addTextChangedListener(this);

		// The watcher is already attached, so setText also fires afterTextChanged, which filters
		// again when the restored keyword has three or more characters.
		if(!TextUtils.isEmpty(keyword)) { //for screen orientation changes
			edtSearch.setText(keyword);
			filter(keyword);
		}
        locationSettingsActivity.setCurrentScreen(LocationSettingsActivity.LocationScreen.CITY_SELECTION);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Each value written here is read back under the same key in onCreate.
		savedInstanceState.putSerializable("citiesList", paginatedCitiesResponse);
		savedInstanceState.putSerializable("keyword", keyword);
		savedInstanceState.putSerializable("cities", cities);
		savedInstanceState.putSerializable("resolvedLocation", resolvedLocation);
		// onCreate reads "data1" from here before falling back to the arguments.
		savedInstanceState.putSerializable("data1", country);
		savedInstanceState.putBoolean("isCallBeenMade", isCallBeenMade);
	}

	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		hideDrawerToggle();
		setTitle(actionBar, R.string.location_select_city);
        setSubtitle(actionBar, null);
	}

	private void getCountry() {
		DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
		// The response's country replaces the static field before cities are requested.
		smaugApi.getLocationByUrl(country.getUrl(), GET_COUNTRY_BY_URL_CALL_ID, generateGetCountryByURLCallback());
	}

	/**
	 * Copies the latest response into the shared list, then runs an empty filter so every city
	 * shows, sorted once filtering completes.
	 */
	public void setCities() {
		cities.clear();
		cities.addAll(paginatedCitiesResponse.getData());
		citiesAdapter.setItems(cities);
		filter(null);
		Tracking.trackCitySelection(getActivity());
	}

	public void getCities() {
		DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
		// The result arrives in generateGetCitiesByCountryCallback, which stores the response and
		// calls setCities.
		smaugApi.getCities(country.getUrl(), null, GET_CITIES_BY_COUNTRY_CALL_ID,
			generateGetCitiesByCountryCallback());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				locationSettingsActivity.onBackPressed();
				break;
		}
		// Returns true for every item, so no selection is passed on to other handlers.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		City city = (City) citiesAdapter.getItem(position);
		// The resolved location is built before the request so that processCityLocationResponse
		// can add the state from the response and post it.
		resolvedLocation = new ResolvedLocation(country);
		resolvedLocation.setCity(city);
		Tracking.onCityLocationChanged(false);
		DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
		smaugApi.getLocationByUrl(city.getUrl(), GET_CITY_BY_URL_CALL_ID, generateGetCityByUrlCallback());
		hideKeyboard();
	}

	/**
	 * Filtering runs asynchronously, and the listener sorts the list only after the adapter has
	 * applied the result. A null argument means no keyword.
	 */
	private void filter(String character) {
		if(citiesAdapter != null && citiesAdapter.getFilter() != null) {
			citiesAdapter.getFilter().filter(character,
				new Filter.FilterListener() {
					@Override
					public void onFilterComplete(int count) {
						sort();
					}
				});

		}
	}

	private void sort() {
		// Sorts the backing list in place with the shared city comparator, then refreshes the list
		// view.
		Collections.sort(cities, SortComparators.byCity);
		citiesAdapter.notifyDataSetChanged();
	}

	@Override
	public void onReload() {
		getCities();
	}

	/* Start keyword filter */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		keyword = s.toString();
		// Filtering starts at three characters, and one or two characters leave the previous
		// filter in place. For example, typing "Bo" changes nothing, "Bor" filters, and clearing
		// the field shows every city again.
		if (s.length() >= 3 ) {
			filter(keyword);
		} else if (TextUtils.isEmpty(keyword)){
			filter(null);
		}
	}
	/* End keyword filter */

    @Override
    public boolean canIGoBack() {
        // Back navigation is handed to the host activity, and false is returned.
        locationSettingsActivity.onBackPressed();
        return false;
    }

	/* Callbacks and endpoints processing */
	private Callback<PaginatedCities> generateGetCitiesByCountryCallback() {
		Callback<PaginatedCities> callback = new Callback<PaginatedCities>() {
			@Override
			public void success(PaginatedCities response, Response response2) {
				// The response is stored before setCities reads it, and onSaveInstanceState saves
				// this same value.
				paginatedCitiesResponse = response;
				DialogHelper.hideProgressDialog(getActivity());
				setCities();
			}

			@Override
			public void failure(RetrofitError error) {
				DialogHelper.hideProgressDialog(getActivity());
				showNetworkError(error);
			}
		};
		return callback;
	}

	private Callback<Location> generateGetCountryByURLCallback() {
		Callback<Location> callback = new Callback<Location>() {
			@Override
			public void success(Location response, Response response2) {
				// Replaces the country with the server's version, so getCities has its url.
				country = response.getCountry();
				DialogHelper.hideProgressDialog(getActivity());
				getCities();
			}

			@Override
			public void failure(RetrofitError error) {
				DialogHelper.hideProgressDialog(getActivity());
				showNetworkError(error);
			}
		};
		return callback;
	}

	private Callback<Location> generateGetCityByUrlCallback() {
		Callback<Location> callback = new Callback<Location>() {
			@Override
			public void success(Location response, Response response2) {
				DialogHelper.hideProgressDialog(getActivity());
				processCityLocationResponse(response);
			}

			@Override
			public void failure(RetrofitError error) {
                DialogHelper.hideProgressDialog(getActivity());
				showNetworkError(error);
            }
        };
        return callback;
    }

	private void processCityLocationResponse(Location response) {

		// The host activity's selection mode picks the next screen. Every branch finishes the
		// activity, and all but the no-location branch first set RESULT_OK.
		if (locationSettingsActivity.getSelectionMode() == LocationSettingsActivity.LocationSelectionMode.JUST_CITY_THEN_POSTING) {
			startActivity(NavigationIntents.createPostingIntent(PostingOrigin.fromDeeplink));
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else if (locationSettingsActivity.getSelectionMode() == LocationSettingsActivity.LocationSelectionMode.JUST_CITY_THEN_EDIT) {
			// Editing needs both the item id and the security key; home opens when either is
			// missing, just as the category and search branches fall back to home without their
			// value.
			if (itemId != null && securityKey != null) {
				startActivity(NavigationIntents.createEditHubIntentById(itemId, securityKey, true));
			} else {
				startActivity(NavigationIntents.createHomeIntent());
			}
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else if (locationSettingsActivity.getSelectionMode() == LocationSettingsActivity.LocationSelectionMode.JUST_CITY_THEN_CATEGORY_LISTING) {
			if (categoryId != null) {
				startActivity(NavigationIntents.createListingIntentForCategoryId(categoryId));
			} else {
				startActivity(NavigationIntents.createHomeIntent());
			}
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else if (locationSettingsActivity.getSelectionMode() == LocationSettingsActivity.LocationSelectionMode.JUST_CITY_THEN_SEARCH_LISTING) {
            if (searchTerm != null) {
                startActivity(NavigationIntents.createListingIntentForQuery(searchTerm));
            } else {
                startActivity(NavigationIntents.createHomeIntent());
            }
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }else if (!AppPreferences.hasCountry() && !AppPreferences.hasCity()){
			startActivity(NavigationIntents.createLocationSettingsIntent());
			getActivity().finish();
		} else {
			// Otherwise the location requirement is cleared and home opens.
			AppPreferences.setLocationRequired(false);
			startActivity(NavigationIntents.createHomeIntent());
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
		// finish() only schedules the activity's end, so these lines run after every branch. The
		// state comes from the city's location response.
		resolvedLocation.setState(response.getState());
		EventBus.getDefault().post(resolvedLocation);

		/* Store the selected city's coordinates as the last known location */
		if(resolvedLocation != null && resolvedLocation.getCity() != null) {
			// Without coordinates, the stored last known location is left as it was; otherwise the
			// city's latitude and longitude are reverse geocoded and stored.
			Coordinates coordinates = resolvedLocation.getCity().getCoordinates();
			if (coordinates != null) {
				LatLng latLng = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
				AppPreferences.setLastKnownLocation(MapLocationHelper.reverseGeocodeLatLng(latLng));
			}
		}
	}
	/* End callbacks and endpoints processing */

	@Override
	public void onStart() {
		super.onStart();

		// Binds a fresh callback to each of the three call ids while the fragment is started, and
		// onStop unbinds the same three.
		smaugApi.registerCallback(GET_CITIES_BY_COUNTRY_CALL_ID, generateGetCitiesByCountryCallback());
		smaugApi.registerCallback(GET_CITY_BY_URL_CALL_ID, generateGetCityByUrlCallback());
		smaugApi.registerCallback(GET_COUNTRY_BY_URL_CALL_ID, generateGetCountryByURLCallback());
	}

	@Override
	public void onStop() {
		smaugApi.unregisterCallback(GET_CITIES_BY_COUNTRY_CALL_ID);
		smaugApi.unregisterCallback(GET_CITY_BY_URL_CALL_ID);
		smaugApi.unregisterCallback(GET_COUNTRY_BY_URL_CALL_ID);
		super.onStop();
    }
}
