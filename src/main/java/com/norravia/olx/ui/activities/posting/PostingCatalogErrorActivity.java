/*
 * Error screen shown when the posting catalog could not be loaded. It offers to retry or to leave,
 * and reports the outcome to its caller as RESULT_OK or RESULT_CANCELED. A retry works out which
 * country's catalog to request: the signed-in user's stored country, a country found by reverse
 * geocoding the user's coordinates, or the current profile's country. On success the catalog is
 * stored in CatalogManager and the screen closes. Back presses and touches outside the window are
 * ignored, so the screen closes only through leave, a loaded catalog, or a direct finish call.
 */
package com.norravia.olx.ui.activities.posting;

import android.app.Activity;
import android.os.Bundle;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.Catalog;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ErrorReporter;
import unnamed.ServiceLocator;
import unnamed.UserLocations;
import unnamed.UserSession;

public class PostingCatalogErrorActivity extends BaseFragmentActivity {

    @BindView(R.id.retry_catalog) CircularProgressButton btnRetryCatalog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posting_catalog_error);

        overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);

        ViewFinder.bind(this);

        // Indeterminate mode makes the button show a spinning indicator whenever its progress is
        // set between 0 and 100, as retryCatalog does with 50.
        btnRetryCatalog.setIndeterminateProgressMode(true);

        // Ignoring touches outside, together with the empty onBackPressed, means the user has to
        // choose retry or leave.
        setFinishOnTouchOutside(false);
    }

    @OnClick(R.id.leave) @SuppressWarnings("unused")
    void leave() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override public void finish() {
        super.finishScreen(false);
    }

    @OnClick(R.id.retry_catalog) @SuppressWarnings("unused")
    void retryCatalog() {
        // 50 puts the button into its in-progress look while the calls run; every failure callback
        // sets it back to 0.
        btnRetryCatalog.setProgress(50);
        User currentUser = UserSession.getCurrentUser();
        // Coordinates are used only when the user has them; otherwise the catalog falls back to
        // the profile's country.
        if(currentUser != null && UserLocations.hasCoordinates(currentUser)) {
            // getCountryId can be null, so it is treated as a boxed Integer; a missing country
            // triggers reverse geocoding and the catalog request follows in the location callback.
            if(currentUser.getCountryId() == null) {
                // reverse geocode the coordinates to find the country
                CallId cid = new CallId(this, CallType.REVERSE_GEOCODING);
                geocodingApi.doReverseGeocoding(UserLocations.toCoordinates(currentUser), cid, createLocationCallback());

            } else {
                int countryId = currentUser.getCountryId();
                CallId cid = new CallId(this, CallType.GET_CATALOG);
                catalogApi.getCatalog(countryId, cid, createCatalogCallback());
            }
        } else {
            // fall back to the current profile's country
            int countryId = UserSession.getCurrentProfile().getCountry().getId();
            CallId cid = new CallId(this, CallType.GET_CATALOG);
            // This branch asks ServiceLocator for the Jarvis API, while the other branches use the
            // catalogApi field; both use the same catalog callback.
            ServiceLocator.getInstance().getJarvisApi().getCatalog(countryId, cid, createCatalogCallback());
        }
    }

    private Callback<Location> createLocationCallback() {
        return new Callback<Location>() {
            @Override
            public void success(Location location, Response response) {
                // Both a location and its country are needed; with either missing, the profile's
                // country is used instead.
                if(location != null && location.getCountry() != null) {
                    // store the country on the current user
                    User currentUser = UserSession.getCurrentUser();
                    currentUser.setCountryId(location.getCountry().getId());
                    // The geocoded country is saved in the session, so the next retry finds
                    // getCountryId set and skips geocoding.
                    UserSession.updateUser(currentUser);

                    int countryId = currentUser.getCountryId();
                    CallId cid = new CallId(PostingCatalogErrorActivity.this, CallType.GET_CATALOG);
                    catalogApi.getCatalog(countryId, cid, createCatalogCallback());
                } else {
                    // The request still goes ahead with the profile's country, so the user is not
                    // left stuck on the error screen.
                    ErrorReporter.logMessage("*** INVALID PROFILE LOCATION FOR POSTING ***");

                    // fall back to the current profile's country
                    int countryId = UserSession.getCurrentProfile().getCountry().getId();
                    CallId cid = new CallId(PostingCatalogErrorActivity.this, CallType.GET_CATALOG);
                    catalogApi.getCatalog(countryId, cid, createCatalogCallback());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed geocoding call only resets the button; no fallback request is made, and
                // the user has to tap retry again.
                btnRetryCatalog.setProgress(0);
            }
        };
    }

    private Callback<Catalog> createCatalogCallback() {
        return new Callback<Catalog>() {

            @Override
            public void success(Catalog catalog, Response response) {
                // The catalog is stored before RESULT_OK is set, so the caller can read it from
                // CatalogManager as soon as this screen returns.
                CatalogManager.INSTANCE.setCatalog(catalog);

                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // The catalog failure likewise only resets the button and leaves the user on this
                // screen to retry or leave.
                btnRetryCatalog.setProgress(0);
            }
        };
    }

    @Override public void onBackPressed() {
        // the back button is ignored on this screen
    }
}
