/*
 * Runs sign-in by wrapping a LoginController and answering its callbacks, then returns to whoever
 * opened the screen. onCreate wires the controller to three listeners: an inner LoginCallback, an
 * inner FacebookLoginCallback and a no-op bridge. It also resolves the login origin and an
 * optional return intent, and at once requests the current favorites. On a successful login those
 * favorites, if any, are uploaded to the account before returnToCaller starts the saved intent and
 * finishes with RESULT_OK. The origin and return intent survive recreation through saved state.
 */
package com.norravia.olx.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.norravia.grog.model.PendingLogin;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.arguments.MyFavoritesArguments;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.AnonymousAdsEmail;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PendingFacebookRegistration;
import com.norravia.olx.model.PendingRegistration;
import com.norravia.olx.ui.fragments.LoginFragment;
import com.norravia.olx.ui.fragments.LoginOnboardingFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ApptimizeExperiments;
import unnamed.AnonymousAdsCache;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.FacebookLoginCallbackAdapter;
import unnamed.ItemData;
import unnamed.LoginController;
import unnamed.LoginCallbackAdapter;
import unnamed.LoginListeners;
import unnamed.LoginUiListener;
import unnamed.NavigationIntents;
import unnamed.NoOpLoginListener;
import unnamed.UserSession;

public class LoginActivity extends BaseFragmentActivity implements LoginUiListener {

    private LoginController loginController;
    /**
     * Defaults to fromDrawer and is overwritten by the login_origin extra and again by saved
     * state, each time passed on to the controller through setLoginOrigin.
     */
    public LoginOrigin loginOrigin = LoginOrigin.fromDrawer;
    /**
     * Null until the get_my_favorites call succeeds; syncFavorites and onSuccessfulLogin treat
     * null and empty alike.
     */
    private List<ItemData> favorites;
    /**
     * Optional activity to start after login, taken from the EXTRA_INTENT extra or from saved
     * state.
     */
    private Intent returnIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        Intent intent = getIntent();
        FacebookLoginCallback facebookLoginCallback = new FacebookLoginCallback();
        LoginCallback callback = new LoginCallback();
        NoOpLoginListener emptyLoginUiToBlockingLoginListenerBridge = new NoOpLoginListener();
        LoginListeners loginListeners = new LoginListeners(emptyLoginUiToBlockingLoginListenerBridge, facebookLoginCallback);
        // The controller receives the default origin and runs its onCreate before the extras are
        // read, so the setLoginOrigin calls below replace that origin.
        loginController = new LoginController(this, authService, loginListeners, callback, this);
        loginController.setLoginOrigin(loginOrigin);
        loginController.onCreate(savedInstanceState);
        if (intent != null) {
            if (intent.hasExtra(Intent.EXTRA_INTENT)) {
                returnIntent = (Intent) intent.getExtras().getParcelable(Intent.EXTRA_INTENT);
            }
            if (intent.hasExtra("login_origin")) {
                loginOrigin = (LoginOrigin) BundleJson.getFromBundle(getIntent().getExtras(), "login_origin");
                loginController.setLoginOrigin(loginOrigin);
            }
        }
        // A fresh start picks onboarding or the plain login form. On recreation the saved return
        // intent and origin win over the ones read from the intent; if no origin was saved,
        // getSerializable yields null and that null is passed to the controller.
        if (savedInstanceState == null) {
            if (shouldShowOnboarding()) {
                setContentFragment(new LoginOnboardingFragment());
            } else {
                setContentFragment(new LoginFragment());
            }
        } else {
            if (savedInstanceState.keySet().contains(Intent.EXTRA_INTENT)) {
                returnIntent = (Intent) savedInstanceState.getParcelable(Intent.EXTRA_INTENT);
            }
            loginOrigin = (LoginOrigin) savedInstanceState.getSerializable("login_origin");
            loginController.setLoginOrigin(loginOrigin);
        }
        // Runs on every creation, recreation included, with a blocking progress style.
        loadFavorites();
    }

    /**
     * True only when the forced-login experiment is on and the origin is posting or reply; every
     * other origin gets the plain form.
     */
    private boolean shouldShowOnboarding() {
        return ApptimizeExperiments.shouldForceLogin()
                && (loginOrigin == LoginOrigin.fromPosting || loginOrigin == LoginOrigin.fromReply);
    }

    @Override
    public void onApiResponse(APIResponse response, String method, boolean isCacheResponse) {
        // Auth failures are checked first, so a 400 or 401 on the favorites call goes to
        // handleAuthError and nothing is stored.
        if (response.getStatusCode() == 401 || response.getStatusCode() == 400) {
            handleAuthError(response.getRequestId());
        } else if (isResponseFor(response, "get_my_favorites")) {
            storeFavorites(response);
        }
    }

    private void loadFavorites() {
        executeCall(new MyFavoritesArguments(null), "get_my_favorites", ProgressStyle.BLOCKING);
    }

    /**
     * Keeps the previous value unless the response is a successful PaginatedItems.
     */
    private void storeFavorites(APIResponse response) {
        if (response.isSuccess()) {
            if (response instanceof PaginatedItems) {
                favorites = ((PaginatedItems) response).getData();
            }
        }
    }

    /**
     * Requires a non-null user. On success each uploaded item is dropped from AnonymousAdsCache,
     * and on failure the cache is left as is. Both paths hide the progress dialog and return to
     * the caller, so login completes whether or not the upload worked. With no favorites it does
     * nothing, which is why onSuccessfulLogin checks the size first.
     */
    private void syncFavorites(final User user) {
        if (favorites != null && !favorites.isEmpty()) {
            DialogHelper.showProgress(this, "", DisplayUtils.getString(R.string.syncing_favorites));
            CallId callId = new CallId(this, CallType.SYNC_FAVORITES);
            apiService.syncFavorites(user.getUserId(), collectAblIds(), callId, new Callback<Void>() {
                @Override
                public void success(Void returnedData, Response response) {
                    onFavoritesSynced(returnedData, response);
                }

                public void onFavoritesSynced(Void returnedData, Response response) {
                    for (ItemData item : favorites) {
                        AnonymousAdsCache.removeFavorite(item.getAblId());
                    }
                    DialogHelper.hideProgressDialog(LoginActivity.this);
                    returnToCaller();
                }

                @Override
                public void failure(RetrofitError error) {
                    DialogHelper.hideProgressDialog(LoginActivity.this);
                    returnToCaller();
                }
            });
        }
    }

    /**
     * Keeps list order and duplicates: favorites with ablIds 11 and 42 yield [11, 42].
     */
    private List<Long> collectAblIds() {
        List<Long> ablIds = new ArrayList<Long>();
        for (ItemData itemData : favorites) {
            ablIds.add(itemData.getAblId());
        }
        return ablIds;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is saved only when non-null, matching the key checks made on restore in
        // onCreate.
        if (returnIntent != null) {
            outState.putParcelable(Intent.EXTRA_INTENT, returnIntent);
        }
        if (loginOrigin != null) {
            outState.putSerializable("login_origin", loginOrigin);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees every result before this class checks for the email confirmation
        // request.
        loginController.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 2354: result of the e-mail confirmation screen
            if (requestCode == 2354) {
                // The confirmed address is handed to the controller before it registers the
                // current Facebook user.
                String emailString = data.getStringExtra("missing_email");
                loginController.setEmail(emailString);
                loginController.registerCurrentFacebookUser();
            }
        } else {
            // A result other than RESULT_OK, from any request, clears any progress dialog.
            DialogHelper.hideProgressDialog(this);
        }
    }

    @Override
    public void onSuccessfulLogin() {
        DialogHelper.hideProgressDialog(this);
        // Progress is hidden first because syncFavorites shows its own dialog.
        if (favorites != null && favorites.size() > 0) {
            syncFavorites(UserSession.getUser());
        } else {
            returnToCaller();
        }
    }

    /**
     * Starts the return intent, if any, before finishing; the result is RESULT_OK in both cases.
     */
    public void returnToCaller() {
        if (returnIntent != null) {
            startActivity(returnIntent);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorLogin(RetrofitError error) {
        DialogHelper.hideProgressDialog(this);
    }

    /**
     * Does nothing here; after registration, LoginCallback.onRegisterSuccess is what logs in with
     * the pending credentials.
     */
    @Override
    public void onSuccessfulRegister() {

    }

    @Override
    public void onErrorRegister() {
        DialogHelper.hideProgressDialog(this);
    }

    @Override
    public LoginOrigin getLoginOrigin() {
        return loginOrigin;
    }

    /**
     * Opens the email confirmation screen under request code 2354, whose OK result
     * onActivityResult turns into a Facebook registration.
     */
    @Override
    public void showConfirmFacebookEmail(ArrayList<AnonymousAdsEmail> emails) {
        DialogHelper.hideProgressDialog(this);
        Intent intent = NavigationIntents.createEmailConfirmationIntent(emails);
        startActivityForResult(intent, 2354);
    }

    @Override
    public boolean showValidateEmail(PendingRegistration pendingRegistration) {
        return false;
    }

    class LoginCallback extends LoginCallbackAdapter {

        /**
         * An error with no HTTP response shows a generic error. An error that has a response, or a
         * null error, is reported as a wrong user or password.
         */
        @Override
        public void onLoginError(RetrofitError error) {
            DialogHelper.hideProgressDialog(LoginActivity.this);
            if (error != null && error.getResponse() == null) {
                if (LoginActivity.this != null) {
                    DialogHelper.showShortToastRes(R.string.unexpected_error);
                }
            } else {
                DialogHelper.showToastRes(R.string.wrong_password_user);
            }
        }

        @Override
        public LoginOrigin getLoginOrigin() {
            return LoginActivity.this.loginOrigin;
        }

        @Override
        public void onForgotPasswordSuccess() {
            DialogHelper.hideProgressDialog(LoginActivity.this);
            DialogHelper.showToastRes(R.string.email_with_your_password_has_been_sent);
        }

        @Override
        public void onForgotPasswordError(RetrofitError error) {
            DialogHelper.hideProgressDialog(LoginActivity.this);
            DialogHelper.showToastRes(R.string.error_email_not_registered);
        }

        @Override
        public void onRegisterSuccess(User user, PendingLogin pending) {
            if (pending != null) {
                loginController.login(pending.getEmail(), pending.getPassword(), true);
            }
        }


    }

    public LoginController getLoginController() {
        return loginController;
    }

    class FacebookLoginCallback extends FacebookLoginCallbackAdapter {

        /**
         * The token already used for a retry; it starts null, so the first unauthorized error with
         * any token retries.
         */
        private AccessToken lastAccessToken = null;

        @Override
        public void onLogin() {
        }

        /**
         * Retries registration at most once per access token. Example: a first unauthorized error
         * with token A stores A and registers again; a second error while the token is still A
         * shows the Facebook error and ends through onErrorLogin(null). Always returns true.
         */
        @Override
        public boolean handleUnauthorizedFacebookLoginError(RetrofitError error) {
            AccessToken currentFacebookAccessToken = loginController.getFacebookUser().getAccessToken();
            if (currentFacebookAccessToken != null && !currentFacebookAccessToken.equals(lastAccessToken)) {
                lastAccessToken = loginController.getFacebookUser().getAccessToken();
                loginController.registerWithFacebookPending(new PendingFacebookRegistration(loginController.getFacebookUser()));
            } else {
                DialogHelper.showToastRes(R.string.error_with_facebook);
                LoginActivity.this.onErrorLogin(null);
            }
            return true;
        }
    }

    /**
     * Hides any earlier dialog before showing the signing-in one, so only one progress dialog is
     * up.
     */
    @Override
    public void onFacebookAPILogin() {
        DialogHelper.hideProgressDialog(LoginActivity.this);
        DialogHelper.showProgress(LoginActivity.this, DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
    }

}
