/*
 * Hosts a filter screen over the search filters held by the app's results context repository, so
 * every read through getSearchExperienceFilters goes to that shared object. Before the first
 * fragment opens, onCreate settles the place to search: the place already in those filters, or
 * else one built from the session's resolved location, taking its city, then its state, then its
 * country. Subclasses open their first fragment in initFragment, and every fragment attached here
 * is offered to the filters screen's injector.
 */
package com.syletia.panamera.app.buyers.filter.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.model.ResolvedLocation;
import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.app.buyers.filter.fragments.legacy.FilterFragment_MembersInjector;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.listings.repository.SearchExperienceContextRepository;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import di.AppComponent;
import olx.com.delorean.view.BaseFragment2;
import unnamed.UserSession;

/**
 * The filters' host: the search they change is the one the results read (changed in place), searched in the place
 * chosen last, else the user's most accurate place (city, state or country). Applying closes the filters with RESULT_OK.
 */
public abstract class BaseFilterActivity extends BaseFragmentActivity implements BaseFragment2 {

    /**
     * Taken once, when the activity object is constructed, so every later call of
     * getSearchExperienceFilters reads the same repository instance.
     */
    protected SearchExperienceContextRepository searchExperienceRepository = AppComponent.Instances.resultsContextRepository().getValue();
    /**
     * Stays null when neither the search filters nor the session hold a place; after onCreate only
     * setUserLocation replaces it.
     */
    private UserLocation userLocation;

    protected abstract void initFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate but before initFragment, so a fragment opened below
        // already sees the settled place through getUserLocation.
        userLocation = getSearchExperienceFilters().getLocation();
        ResolvedLocation located = UserSession.getLocation();
        // The city branch is the only one that passes false as the last argument. A city without
        // coordinates gets latitude 0 and longitude 0, and its secondary text is the state's name,
        // or null when there is no state.
        if (userLocation == null && located != null && located.getCity() != null) {
            City city = located.getCity();
            userLocation = new UserLocation(new PlaceDescription((long) city.getId(), city.getName(),
                    located.getState() == null ? null : located.getState().getName(),
                    city.getCoordinates() == null ? 0 : city.getCoordinates().getLatitude(),
                    city.getCoordinates() == null ? 0 : city.getCoordinates().getLongitude(), false));
        } else if (userLocation == null && located != null && located.getState() != null) {
            // Reached only when the session has no city. The state keeps coordinates 0, 0 and
            // takes the country's name as its secondary text.
            State state = located.getState();
            userLocation = new UserLocation(new PlaceDescription((long) state.getId(), state.getName(),
                    located.getCountry() == null ? null : located.getCountry().getName(), 0, 0, true));
        } else if (userLocation == null && located != null && located.getCountry() != null) {
            Country country = located.getCountry();
            // A country has no parent place, so its secondary text is null.
            userLocation = new UserLocation(new PlaceDescription((long) country.getId(), country.getName(), null, 0, 0, true));
        }
        trackInitialListingTap(savedInstanceState);
        // On a recreated activity the fragment manager restores the fragments it held, so opening
        // one again here would stack a duplicate.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every attached fragment passes through here; the injector fills fields only on
        // FilterFragment instances.
        FilterFragment_MembersInjector.injectMembers(fragment);
    }

    /**
     * Empty by default. onCreate calls it on every creation, including recreation, with the saved
     * state, so an override can tell the two apart.
     */
    protected void trackInitialListingTap(Bundle savedInstanceState) {
    }

    protected TrackingService getTrackingService() {
        return AppComponent.Instances.trackingService().getValue();
    }

    protected void setupBackNavigation() {
        showBackNavigation();
    }

    /** The filters slide down as they close. */
    protected void applyFilterExitTransition() {
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public SearchExperienceFilters getSearchExperienceFilters() {
        return searchExperienceRepository.getSearchExperienceFilters();
    }

    @Override
    public UserLocation getUserLocation() {
        return userLocation;
    }

    @Override
    public void setUserLocation(UserLocation userLocation) {
        this.userLocation = userLocation;
    }

    @Override
    public void applyFiltersAndClose() {
        // The result is set before finish so that the caller receives RESULT_OK when it is told
        // the screen has closed.
        setResult(RESULT_OK);
        finish();
    }
}
