/*
 * Hosts the location picker flow, choosing among a cities list, a countries list and a location
 * settings screen. onCreate reads the caller's extras and an optional mode string.
 * showInitialScreen then picks the first fragment from that mode or, failing that, from the city
 * and coordinates stored in UserSession. Two fields drive everything after that: selectionMode,
 * fixed at start, and currentScreen, which is changed from outside through setCurrentScreen. Both
 * are saved and restored across recreation, and onBackPressed and showCurrentScreen branch on
 * them.
 */
package com.norravia.olx.ui.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.ui.fragments.CitiesFragment;
import com.norravia.olx.ui.fragments.CountriesFragment;
import com.norravia.olx.ui.fragments.LocationSettingsFragment;

import unnamed.BundleJson;
import unnamed.NavigationIntents;
import unnamed.UserSession;

public class LocationSettingsActivity extends BaseFragmentActivity implements unnamed.LocationSettingsHost {

    /**
     * Stays NONE until setCurrentScreen or a state restore changes it; with NONE,
     * showCurrentScreen leaves the content as it is.
     */
    private LocationScreen currentScreen = LocationScreen.NONE;
    /**
     * These extras are forwarded unchanged into the cities fragment's arguments in a just-city
     * mode, and each may be null when the caller omitted it.
     */
    private String countryUrl;
    private Long itemId;
    private String securityKey;
    private Integer categoryId;
    private String searchString;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        countryUrl = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "countryUrl", null);
        itemId = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "itemId", null);
        securityKey = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "securityKey", null);
        categoryId = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "categoryId", null);
        searchString = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "searchString", null);

        // Runs after the extras are read and before showInitialScreen, which depends on the mode
        // set here.
        readSelectionMode();

        // Keeps the activity open when a touch lands outside its window, which matters when it is
        // shown as a dialog; the call exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        // Only a fresh start picks a screen; on recreation the saved mode and screen overwrite the
        // mode just derived, and no fragment is set here.
        if (savedInstanceState == null) {
            showInitialScreen();
        } else {
            selectionMode = (LocationSelectionMode) BundleJson.getFromBundle(savedInstanceState, "current_location_selection_mode");
            currentScreen = (LocationScreen) BundleJson.getFromBundle(savedInstanceState, "current_location_screen");
        }
    }

    public enum LocationScreen {
        CITY_SELECTION, COUNTRY_SELECTION, LOCATION_SETTINGS, NONE
    }

    public enum LocationSelectionMode {
        LOCATION_FOR_NEW_USER, JUST_CITY_THEN_HOME, JUST_CITY_THEN_LOCATION_SETTINGS, LOCATION_SETTINGS, JUST_CITY_THEN_POSTING, JUST_CITY_THEN_EDIT, JUST_CITY_THEN_CATEGORY_LISTING, JUST_CITY_THEN_SEARCH_LISTING
    }

    /**
     * Defaults to LOCATION_SETTINGS; readSelectionMode overrides it only for its five recognised
     * strings, so an unknown or missing string keeps the default, and showInitialScreen may
     * override it again.
     */
    private LocationSelectionMode selectionMode = LocationSelectionMode.LOCATION_SETTINGS;

    private void readSelectionMode() {
        String locationSelectionModeString = BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "locationSelectionMode", null);
        if (locationSelectionModeString != null) {
            switch (locationSelectionModeString) {
                case "justCityThenPosting":
                    selectionMode = LocationSelectionMode.JUST_CITY_THEN_POSTING;
                    break;
                case "justCityThenEdit":
                    selectionMode = LocationSelectionMode.JUST_CITY_THEN_EDIT;
                    break;
                case "justCityThenHome":
                    selectionMode = LocationSelectionMode.JUST_CITY_THEN_HOME;
                    break;
                case "justCityThenCategoryListing":
                    selectionMode = LocationSelectionMode.JUST_CITY_THEN_CATEGORY_LISTING;
                    break;
                case "justCityThenSearchListing":
                    selectionMode = LocationSelectionMode.JUST_CITY_THEN_SEARCH_LISTING;
                    break;
            }
        }
    }

    /**
     * Example: mode JUST_CITY_THEN_POSTING with countryUrl set opens the cities list for that
     * country, while the same mode without countryUrl starts the home screen and leaves this
     * activity running. Outside the just-city modes the stored location decides: no location goes
     * to country selection as a new user, no city or a city without coordinates goes to city
     * selection with JUST_CITY_THEN_HOME, and a city with coordinates opens the settings screen.
     */
    private void showInitialScreen() {
        if (isJustCityMode()) {
            if (countryUrl != null) {
                Country country = new Country(countryUrl);
                Bundle args = new Bundle();
                // The country travels under the key data1 alongside the forwarded extras, any of
                // which may be a null value.
                args.putSerializable("data1", country);
                args.putSerializable("itemId", itemId);
                args.putSerializable("securityKey", securityKey);
                args.putSerializable("categoryId", categoryId);
                args.putSerializable("searchString", searchString);
                setContentFragment(CitiesFragment.newInstance(args));
            } else {
                startActivity(NavigationIntents.createHomeIntent());
            }
        } else if (UserSession.getLocation() != null && UserSession.getLocation().getCity() == null) {
            selectionMode = LocationSelectionMode.JUST_CITY_THEN_HOME;
            setContentFragment(CitiesFragment.newInstance());
        } else if (UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
            if (!UserSession.getLocation().getCity().hasCoordiantes()) {
                selectionMode = LocationSelectionMode.JUST_CITY_THEN_HOME;
                setContentFragment(CitiesFragment.newInstance());
            } else {
                selectionMode = LocationSelectionMode.LOCATION_SETTINGS;
                setContentFragment(LocationSettingsFragment.newInstance());
            }
        } else {
            selectionMode = LocationSelectionMode.LOCATION_FOR_NEW_USER;
            setContentFragment(CountriesFragment.newInstance());
        }
    }

    /**
     * Includes JUST_CITY_THEN_HOME, unlike isJustCityThenListingOrPosting, so a caller passing
     * justCityThenHome also needs countryUrl to reach the cities list.
     */
    private boolean isJustCityMode() {
        return selectionMode == LocationSelectionMode.JUST_CITY_THEN_POSTING || selectionMode == LocationSelectionMode.JUST_CITY_THEN_EDIT ||
                selectionMode == LocationSelectionMode.JUST_CITY_THEN_CATEGORY_LISTING || selectionMode == LocationSelectionMode.JUST_CITY_THEN_SEARCH_LISTING ||
                selectionMode == LocationSelectionMode.JUST_CITY_THEN_HOME;
    }

    /**
     * Rebuilds the fragment for currentScreen; NONE matches no branch and changes nothing.
     */
    @Override
    public void showCurrentScreen() {
        if (currentScreen == LocationScreen.CITY_SELECTION) {
            replaceFragment(CitiesFragment.newInstance(), false);
        } else if (currentScreen == LocationScreen.COUNTRY_SELECTION) {
            replaceFragment(CountriesFragment.newInstance(), false);
        } else if (currentScreen == LocationScreen.LOCATION_SETTINGS) {
            replaceFragment(LocationSettingsFragment.newInstance(), false);
        }
    }

    public LocationSelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * Never calls super, so a mode and screen pair not listed here consumes the back press with no
     * effect, for example a new user whose currentScreen is still NONE. In JUST_CITY_THEN_HOME the
     * activity always finishes, but it reports RESULT_OK and opens home only once a city is
     * stored.
     */
    @Override
    public void onBackPressed() {
        if (selectionMode == LocationSelectionMode.JUST_CITY_THEN_LOCATION_SETTINGS) {
            popFragment();
        } else if (selectionMode == LocationSelectionMode.LOCATION_FOR_NEW_USER && currentScreen == LocationScreen.CITY_SELECTION) {
            popFragment();
        } else if (selectionMode == LocationSelectionMode.LOCATION_FOR_NEW_USER && currentScreen == LocationScreen.COUNTRY_SELECTION) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (selectionMode == LocationSelectionMode.JUST_CITY_THEN_HOME) {
            if (UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
                setResult(Activity.RESULT_OK);
                startActivity(NavigationIntents.createHomeIntent());
            }
            finish();
        } else if (selectionMode == LocationSelectionMode.LOCATION_SETTINGS) {
            // In the settings flow, back from a country or city list returns to the previous
            // fragment; from any other screen it closes the activity.
            if (currentScreen == LocationScreen.COUNTRY_SELECTION || currentScreen == LocationScreen.CITY_SELECTION) {
                popFragment();
            } else {
                finish();
            }
        } else if (isJustCityThenListingOrPosting()) {
            // Finishes without setting a result.
            finish();
        }
    }

    private boolean isJustCityThenListingOrPosting() {
        return selectionMode == LocationSelectionMode.JUST_CITY_THEN_POSTING || selectionMode == LocationSelectionMode.JUST_CITY_THEN_EDIT ||
                selectionMode == LocationSelectionMode.JUST_CITY_THEN_CATEGORY_LISTING || selectionMode == LocationSelectionMode.JUST_CITY_THEN_SEARCH_LISTING;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in the restore branch of onCreate.
        outState.putSerializable("current_location_selection_mode", selectionMode);
        outState.putSerializable("current_location_screen", currentScreen);
        super.onSaveInstanceState(outState);
    }

    /**
     * Besides state restore, this is the only way currentScreen changes, and both
     * showCurrentScreen and onBackPressed read it.
     */
    public void setCurrentScreen(LocationScreen screen) {
        this.currentScreen = screen;
    }
}
