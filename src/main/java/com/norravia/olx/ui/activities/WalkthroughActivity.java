/*
 * Runs onboarding: a tutorial step, then, depending on an experiment flag and whether a location
 * is stored, a location screen or reverse geocoding of the stored location, a login screen, and
 * finally the main screen or location selection. A GoogleApiClient is built in clearSelection and
 * connected in onStart; once connected, it posts the last known device location on EventBus if the
 * session has none. A six-second countdown from startCountdown advances the flow unless back press
 * or state saving cancels it. The onboarding flag is reset at creation and set again in
 * completeOnboarding.
 */
package com.norravia.olx.ui.activities;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.TutorialScreen;
import com.norravia.olx.model.TutorialScreenPosition;
import com.norravia.olx.ui.fragments.TutorialFragment;
import com.norravia.olx.ui.fragments.WalkthroughLocationFragment;
import com.norravia.olx.ui.fragments.WalkthroughLoginFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Tracking;
import unnamed.ApiProvider;
import unnamed.ApptimizeExperiments;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.GrogLog;
import unnamed.MapLocationHelper;
import unnamed.SelectionSource;
import unnamed.UserSession;
import com.google.android.gms.location.LocationServices;
import unnamed.aqp;
import de.greenrobot.event.EventBus;
import com.google.android.gms.common.api.GoogleApiClient;

public class WalkthroughActivity extends BaseFragmentActivity implements SelectionSource, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created by startCountdown and cancelled on back press, on state save and when it finishes.
     */
    private CountDownTimer countDownTimer;
    private GoogleApiClient googleApiClient;
    private Location lastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the superclass
        // creation runs.
        walkthroughMode = true;

        super.onCreate(savedInstanceState);

        GrogLog.logUiNavigation("Activity onCreate", getClass().getSimpleName());

        // full screen content
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // completeOnboarding sets this back to true.
        UserSession.setOnboardingCompleted(false);

        // Runs on first creation only. After recreation the fragment manager restores the current
        // step and tracking is not repeated.
        if (savedInstanceState == null) {
            Tracking.trackSwipeWalkthrough();

            // Logged-out users with a stored location skip the tutorial. They go straight to login
            // when the experiment forces it, and otherwise finish onboarding at once.
            if (!UserSession.isLoggedIn() && hasSavedLocation()) {
                if (ApptimizeExperiments.shouldForceLoginNewUser())
                    replaceFragment(WalkthroughLoginFragment.newInstance());
                else completeOnboarding();
            } else {
                replaceFragment(TutorialFragment.newInstance(new TutorialScreen(R.string.tutorial_login_first_step, R.drawable.onboarding_mkt_01, TutorialScreenPosition.FIRST)));
            }
        }
    }

    private boolean hasSavedLocation() {
        return UserSession.getStoredLocation() != null;
    }

    @Override
    public void onBackPressed() {
        // When fragment state cannot be changed safely, the back press is ignored entirely.
        if (isFragmentStateSafe()) {
            cancelCountdown();
            // With one entry or none there is no earlier step to return to, so the activity
            // finishes instead of popping.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            } else {
                popBackStack(true);
            }
        }
    }

    public void completeOnboarding() {
        UserSession.setOnboardingCompleted(true);
        // With no location or no city, the user goes to location selection. Otherwise the main
        // screen opens and this activity finishes.
        if (UserSession.getLocation() == null || UserSession.getLocation().getCity() == null) {
            Tracking.trackSelectLocation();
            showLocationSelection();
        } else {
            goToMainScreen();
            finish();
        }
    }

    public void startCountdown() {
        // Runs 6000 ms with 1000 ms ticks. The ticks do nothing; only onFinish advances the flow.
        countDownTimer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cancelCountdown();
                advanceWalkthrough();
            }
        }.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cancelling before the state is saved keeps the countdown from firing advanceWalkthrough
        // afterwards.
        cancelCountdown();
        super.onSaveInstanceState(outState);
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Without the forced-login experiment, any current fragment completes onboarding. With it, the
     * tutorial leads to reverse geocoding when a location is stored or to the location screen
     * otherwise, and the location screen leads to login. Any other fragment, or none, does
     * nothing.
     */
    public void advanceWalkthrough() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (!ApptimizeExperiments.shouldForceLoginNewUser())
                completeOnboarding();
            else if (fragment instanceof TutorialFragment) {

                if (hasSavedLocation()) {
                    reverseGeocodeLocation();
                } else {
                    showLocationFragment();
                }
            } else if (fragment instanceof WalkthroughLocationFragment) {
                showLoginFragment();
            }
        }
    }

    private void showLocationFragment() {
        pushFragment(WalkthroughLocationFragment.newInstance());
    }

    private void showLoginFragment() {
        pushFragment(WalkthroughLoginFragment.newInstance());
    }

    @Override
    public synchronized GoogleApiClient getSelection() {
        return googleApiClient;
    }

    @Override
    public void clearSelection() {
        // Builds the client only once, and later calls keep it. enableAutoManage ties it to this
        // activity with client id 0 and no unresolved-failure listener.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(aqp.c)
                    .addApi(LocationServices.API)
                    .enableAutoManage(this, 0, null)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .build();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation can return null when no fix is known, and then nothing is posted.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null && UserSession.getLocation() == null) {
            EventBus.getDefault().post(lastLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        connectionResult.toString();
    }

    @Override
    protected void onStart() {
        // The client is created here on the first start, so this call must come before connect.
        clearSelection();
        googleApiClient.connect();
        super.onStart();
        initViews();
    }

    @Override
    protected void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Reverse geocodes the stored location through the Smaug service while a progress dialog
     * shows. On success it stores the resolved location and address, posts a ResolvedLocation and
     * shows login. On failure it falls back to the location screen, and both paths hide the
     * dialog. It needs a stored location, which advanceWalkthrough checks before calling.
     */
    public void reverseGeocodeLocation() {
        Callback<com.norravia.olx.api.smaug.model.Location> callback = new Callback<com.norravia.olx.api.smaug.model.Location>() {
            @Override
            public void success(com.norravia.olx.api.smaug.model.Location model, Response response) {
                onLocationReceived(model, response);
            }

            public void onLocationReceived(com.norravia.olx.api.smaug.model.Location l, Response r) {
                // The address comes from the stored location, not from the server response.
                Address address = MapLocationHelper.addressFromLocation(UserSession.getStoredLocation().getLocation());
                UserSession.setLocation(new ResolvedLocation(l));
                EventBus.getDefault().post(new ResolvedLocation(l));
                UserSession.setAddress(address);
                DialogHelper.hideProgressDialog(WalkthroughActivity.this);
                showLoginFragment();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogHelper.hideProgressDialog(WalkthroughActivity.this);
                showLocationFragment();
            }
        };

        DialogHelper.showProgress(WalkthroughActivity.this, null, DisplayUtils.getString(R.string.updating_location));
        ApiProvider.getInstance().getSmaugService().doReverseGeocoding(new Coordinates(UserSession.getStoredLocation()), new CallId(WalkthroughActivity.this, CallType.REVERSE_GEOCODING, null), callback);
    }
}
