/*
 * Hosts the location picker. onCreate adds a LocationSelectorFragment, and showPlaceList pushes
 * place lists built by PlaceListFactory. finishFlow returns the chosen UserLocation as JSON under
 * "location", together with the "is_near_me" flag and RESULT_OK. finish then goes to
 * returnToFilter or returnToCaller, depending on the "origin_source" extra. Back and Up pop
 * fragments until one entry is left, and then finish.
 */
package com.syletia.panamera.app.buyers.location.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.solrarel.olxautos.shell.location.domain.entity.LocationSource;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.norravia.olx.R;

import listeners.LocationSelectionListener;
import fragments.LocationSelectorFragment;
import fragments.PlaceListFactory;

public class LocationActivity extends BaseLocationActivity implements LocationSelectionListener {

    /**
     * Turns the selected UserLocation into JSON in finishFlow, so it has to be assigned before
     * that method runs.
     */
    Gson gson;

    @Override
    public void finish() {
        boolean isFilter = isFromFilter();
        super.finish();
        if (isFilter) {
            returnToFilter();
        } else {
            returnToCaller();
        }
    }

    @Override
    public void finishFlow(UserLocation userLocation, boolean isNearByOption) {
        // Stamps the place with a LocationSource built from its name-and-parent text and the tag
        // "sphere", so the JSON carries it. A null location or description skips the stamp.
        if (userLocation != null && userLocation.getPlaceDescription() != null) {
            userLocation.getPlaceDescription().setLocationSource(new LocationSource(userLocation.getPlaceDescription().getNameAndParentV2(), "sphere"));
        }
        Intent intent = new Intent();
        intent.putExtra("location", gson.toJson(userLocation));
        intent.putExtra("is_near_me", isNearByOption);
        // setResult has to come before finish, or the caller would not receive these extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showPlaceList(long parentId, String parentName, int placeListType) {
        showFragment(PlaceListFactory.create(parentId, parentName, placeListType));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 is logged. Any result other than RESULT_OK, cancel included, is
        // recorded as "no".
        if (requestCode == 1001) {
            if (RESULT_OK == resultCode) {
                getAnalytics().locationAction("gps", "yes", "tree");
            } else {
                getAnalytics().locationAction("gps", "no", "tree");
            }
        }
    }


    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getActivityMapTitle());

        // This runs only on a fresh start. After recreation the FragmentManager restores the
        // fragments itself, and adding here again would stack a second selector.
        if (savedInstanceState == null) {
            if (isFromFilter()) {
                addFragment(new LocationSelectorFragment(), true, false);
            } else {
                clearBackStack();
                addFragment(new LocationSelectorFragment(), false, true);
            }
        }
    }

    private int getActivityMapTitle() {
        return getIntent().getIntExtra("activityMapTitle", R.string.publish);
    }

    @Override
    public boolean isPostingOrigin() {
        // True when the origin is "posting" or "editing", or when the posting-deeplink flag is
        // true; a missing flag counts as false.
        return getIntent().getStringExtra("origin_source").equals("posting") ||
                getIntent().getStringExtra("origin_source").equals("editing") ||
                (getIntent().hasExtra("is_user_from_posting_deeplink") && getIntent().getBooleanExtra("is_user_from_posting_deeplink", false));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public boolean isFromFilter() {
        return getIntent().getStringExtra("origin_source").equals("filter");
    }
}
