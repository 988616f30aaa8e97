/*
 * Shows the walkthrough login step, offering Facebook sign-up or an email sign-in form, and hands
 * the actual authentication to a LoginController built in onActivityCreated. The controller
 * reports back through this fragment's LoginUiListener methods and two inner callbacks, which
 * dismiss progress dialogs, show errors and end onboarding through the host WalkthroughActivity.
 * When a login follows a registration, mustUpdateUserLocation is set first so that the address
 * chosen earlier in the walkthrough is pushed to the new profile. The email form and the button
 * layout are swapped in place, with isShowingEmailRegistration recording which one is shown for
 * the back button and the back press.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.norravia.grog.model.PendingLogin;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.AnonymousAdsEmail;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PendingFacebookRegistration;
import com.norravia.olx.model.PendingRegistration;
import com.norravia.olx.ui.activities.WalkthroughActivity;
import com.norravia.olx.ui.views.controls.WalkthroughUserDataForm;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.EmailConfirmationDialog;
import unnamed.FacebookLoginCallbackAdapter;
import unnamed.DialogHelper;
import unnamed.LoginCallbackAdapter;
import unnamed.LoginController;
import unnamed.LoginListeners;
import unnamed.LoginUiListener;
import unnamed.NoOpLoginListener;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.UserLocations;
import unnamed.UserSession;

public class WalkthroughLoginFragment extends BaseFragment implements View.OnClickListener, LoginUiListener {
    private FrameLayout btnEmailSignIn;
    private Button btnFacebookSignUp;
    private RelativeLayout layoutLoginButtons;
    private WalkthroughUserDataForm viewUserDataForm;
    private ImageButton btnBack;

    /**
     * True while the email form is shown in place of the login buttons; hideLoginButtons sets it
     * and showLoginButtons clears it.
     */
    private boolean isShowingEmailRegistration = false;
    private WalkthroughActivity walkthroughActivity;

    /**
     * Set by both registration paths so that the login after registering also writes the
     * walkthrough address to the profile.
     */
    private boolean mustUpdateUserLocation = false;
    private View view;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_walkthrough_login, container, false);
        findViews(view);
        return view;
    }

    public static WalkthroughLoginFragment newInstance() {
        WalkthroughLoginFragment fragment = new WalkthroughLoginFragment();
        return fragment;
    }

    // Authentication manager
    // Manages authentication operations (login/ register/ forgot password, etc)
    private LoginController authenticationManager;

    /**
     * The host must be a WalkthroughActivity, since the cast fails otherwise and
     * completeOnboarding is later called on it. The controller is created here rather than in
     * onCreateCustomView because it needs that activity, and the form gets the same instance so
     * both share one login flow.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        walkthroughActivity = (WalkthroughActivity) getActivity();

        LoginSmaugFacebookLoginCallback listener1 = new LoginSmaugFacebookLoginCallback();
        LoginSmaugAuthenticationCallback listener2 = new LoginSmaugAuthenticationCallback();
        NoOpLoginListener loginUiListener = new NoOpLoginListener();

        // The Facebook callback and a no-op UI listener are grouped in LoginListeners, the email
        // authentication callback is passed separately, and this fragment receives the UI events.
        authenticationManager = new LoginController(walkthroughActivity, smaugApi, new LoginListeners(loginUiListener, listener1), listener2, this);
        authenticationManager.onCreate(savedInstanceState);
        authenticationManager.setLoginOrigin(getLoginOrigin());
        viewUserDataForm.setAuthenticationManager(authenticationManager);
    }

    @Override
    public void initialize() {
        super.initialize();
        addListeners();
    }

    private void addListeners() {
        btnFacebookSignUp.setOnClickListener(this);
        btnEmailSignIn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void findViews(View view) {
        btnFacebookSignUp = (Button) view.findViewById(R.id.tutorial_login_btn_facebook);
        btnEmailSignIn = (FrameLayout) view.findViewById(R.id.tutorial_btn_sign_in);
        layoutLoginButtons = (RelativeLayout) view.findViewById(R.id.tutorial_login_buttons_layout);
        viewUserDataForm = (WalkthroughUserDataForm) view.findViewById(R.id.walkthrough_user_data_form);
        btnBack = (ImageButton) view.findViewById(R.id.walkthrough_btn_back);
    }

    /**
     * The Facebook branch opens a progress dialog that is closed later by whichever login,
     * register or error callback runs. The back branch acts only while the email form is shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tutorial_login_btn_facebook:
                Tracking.trackTapFacebookSignUp(LoginOrigin.fromWalkthrough);
                DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
                authenticationManager.logIn(this);
                break;
            case R.id.tutorial_btn_sign_in:
                Tracking.trackTapEmailSignIn(LoginOrigin.fromWalkthrough);
                // The form is shown at once here and again by the delayed post inside
                // hideLoginButtons, so it appears even before that delay ends.
                viewUserDataForm.setVisibility(View.VISIBLE);
                hideLoginButtons();
                break;
            case R.id.walkthrough_btn_back:
                if (isShowingEmailRegistration) {
                    showLoginButtons();
                }
                break;
            default:
                break;
        }
    }

    // Updates the user profile with the location set in the walkthrough.
    private void updateProfileLocation() {
        User dbUser = UserSession.getCurrentUser();
        boolean shouldUpdate = false;

        if (dbUser != null && UserSession.getAddress() != null) {
            shouldUpdate = UserLocations.applyAddress(dbUser, UserSession.getAddress());
        }

        if (shouldUpdate) {
            CallId editProfileCallId = new CallId(this, CallType.EDIT_PROFILE);
            smaugApi.editUserProfile(editProfileCallId, dbUser, generateEditProfileCallback());
        }
    }

    /**
     * On success the session user's Facebook image URL is cleared before the server's returned
     * attributes are merged in and the user is saved again.
     */
    private Callback<User> generateEditProfileCallback() {
        Callback<User> editProfileCallback = new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                User loggedUser = UserSession.getCurrentUser();
                loggedUser.setFacebookImageUrl(null);
                loggedUser.updateProfileAttributes(user);
                UserSession.saveUser(loggedUser);
            }

            @Override
            public void failure(RetrofitError error) {
                // Errors are ignored.
            }
        };
        return editProfileCallback;
    }

    /**
     * Consumes the back press while the email form is open: it switches back to the buttons and
     * returns false, and returns true in every other case.
     */
    @Override
    public boolean canIGoBack() {
        boolean result = true;
        if (isShowingEmailRegistration) {
            showLoginButtons();
            result = false;
        }
        return result;
    }

    /**
     * The form is hidden at once while the buttons reappear 50 ms later through a Handler. The
     * keyboard is hidden through the focused view's window token only when an activity and a
     * focused view exist.
     */
    private void showLoginButtons() {
        isShowingEmailRegistration = false;
        btnBack.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutLoginButtons.setVisibility(View.VISIBLE);
            }
        }, 50);

        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            LeChuckApplication.hideSoftKeyboard(getActivity().getCurrentFocus().getWindowToken());
        }
        viewUserDataForm.setVisibility(View.GONE);
    }

    /**
     * Mirrors showLoginButtons: the buttons are hidden at once and the form becomes visible after
     * 50 ms.
     */
    private void hideLoginButtons() {
        btnBack.setVisibility(View.VISIBLE);
        isShowingEmailRegistration = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewUserDataForm.setVisibility(View.VISIBLE);
            }
        }, 50);
        layoutLoginButtons.setVisibility(View.GONE);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);

        // The walkthrough screen runs without an action bar, so it is hidden after the base class
        // sets it up.
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the controller first, whatever its request code or result.
        authenticationManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // For this request code, a successful result carries the email under "missing_email";
            // it is set on the controller before the current Facebook user is registered. Any
            // non-OK result closes the progress dialog instead.
            if (requestCode == 2354) {
                DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
                String missingEmail = data.getStringExtra("missing_email");
                authenticationManager.setEmail(missingEmail);
                authenticationManager.registerCurrentFacebookUser();
            }
        } else {
            DialogHelper.hideProgressDialog(getActivity());
        }
    }

    /**
     * The progress dialog is closed only when attached, but onboarding is completed in every case.
     */
    @Override
    public void onSuccessfulLogin() {
        if (getActivity() != null) {
            DialogHelper.hideProgressDialog(getActivity());
        }
        // Update the profile with the walkthrough location when it was requested
        if (mustUpdateUserLocation) {
            updateProfileLocation();
        }
        walkthroughActivity.completeOnboarding();
    }

    @Override
    public void onErrorLogin(RetrofitError error) {
        if (getActivity() != null) {
            DialogHelper.hideProgressDialog(getActivity());
        }
    }

    @Override
    public void onSuccessfulRegister() {
        // Nothing to do on register.
    }

    @Override
    public void onErrorRegister() {
        if (getActivity() != null) {
            DialogHelper.hideProgressDialog(getActivity());
        }
    }

    @Override
    public void showConfirmFacebookEmail(ArrayList<AnonymousAdsEmail> anonymousEmails) {
        // Intentionally empty.
    }

    /**
     * Closes the progress dialog, tracks the register selection and asks the user to confirm the
     * pending registration's email. The confirmed email replaces the pending one, a fresh progress
     * dialog is shown and the registration is resubmitted. Returns true whether or not an activity
     * was attached.
     */
    @Override
    public boolean showValidateEmail(final PendingRegistration pendingRegistration) {
        if (getActivity() != null) {
            DialogHelper.hideProgressDialog(getActivity());
            Tracking.trackSelectRegister(getLoginOrigin());
            EmailConfirmationDialog.showEmailConfirmation(getActivity(), pendingRegistration.getEmail(), new EmailConfirmationDialog.EmailConfirmationListener() {

                @Override
                public void onConfirmEmail(String email) {
                    pendingRegistration.setEmail(email);
                    if (getActivity() != null) {
                        DialogHelper.hideProgressDialog(getActivity());
                        DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
                    }
                    authenticationManager.registerPending(pendingRegistration);
                }
            });
        }
        return true;
    }

    /**
     * Hides and then reopens the progress dialog, so only one is shown while the Facebook API
     * login continues.
     */
    @Override
    public void onFacebookAPILogin() {
        if (getActivity() != null) {
            DialogHelper.hideProgressDialog(getActivity());
            DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
        }
    }

    /**
     * Receives the Facebook login outcome; on success it does the same work as onSuccessfulLogin,
     * but only while an activity is attached.
     */
    class LoginSmaugFacebookLoginCallback extends FacebookLoginCallbackAdapter {
        /**
         * Holds the last Facebook access token used for a pending registration, so the same token
         * is never registered twice.
         */
        private AccessToken previousAccessToken = null;

        @Override
        public void onLogin() {
            if (getActivity() != null) {
                DialogHelper.hideProgressDialog(getActivity());
                // Update the profile with the walkthrough location when it was requested
                if (mustUpdateUserLocation) {
                    updateProfileLocation();
                }
                walkthroughActivity.completeOnboarding();
            }
        }

        /**
         * When the server rejects the Facebook login as unauthorized, registration is tried
         * instead and the location update is flagged. For example, with no earlier token and token
         * A, A is stored and registration starts; if A is rejected again, the branch ends with the
         * register-error path and a toast. Returns true in both cases.
         */
        @Override
        public boolean handleUnauthorizedFacebookLoginError(RetrofitError error) {
            AccessToken newAccessToken = authenticationManager.getFacebookUser().getAccessToken();
            // Only register when a new access token was obtained, to avoid a request loop
            if (newAccessToken != null && !newAccessToken.equals(previousAccessToken)) {
                previousAccessToken = newAccessToken;
                mustUpdateUserLocation = true;
                PendingFacebookRegistration pendingRegistration = new PendingFacebookRegistration(authenticationManager.getFacebookUser());
                authenticationManager.registerWithFacebookPending(pendingRegistration);
            } else {
                // This user could not register
                onErrorRegister();
                DialogHelper.showToastRes(R.string.error_with_facebook);
            }
            return true;

        }
    }

    /**
     * Handles email login, forgot-password and registration results, always with the walkthrough
     * as origin.
     */
    class LoginSmaugAuthenticationCallback extends LoginCallbackAdapter {

        @Override
        public void onLoginError(RetrofitError error) {
            // A non-null error with no HTTP response gets the generic error toast; a null error,
            // or one with a server response, is shown as a wrong user or password.
            if (error != null && error.getResponse() == null) {
                DialogHelper.showShortToastRes(R.string.unexpected_error);
            } else {
                DialogHelper.showToastRes(R.string.wrong_password_user);
            }
        }

        @Override
        public LoginOrigin getLoginOrigin() {
            return LoginOrigin.fromWalkthrough;
        }

        @Override
        public void onForgotPasswordSuccess() {
            if (getActivity() != null) {
                DialogHelper.hideProgressDialog(getActivity());
            }
            DialogHelper.showToastRes(R.string.email_with_your_password_has_been_sent);
        }

        @Override
        public void onForgotPasswordError(RetrofitError error) {
            if (getActivity() != null) {
                DialogHelper.hideProgressDialog(getActivity());
            }
            DialogHelper.showToastRes(R.string.error_email_not_registered);
        }

        @Override
        public void onRegisterSuccess(User user, final PendingLogin pendingLogin) {
            // The user logs in after registering, so the profile location
            // must be updated afterwards
            mustUpdateUserLocation = true;

            if (pendingLogin != null) {
                // Logs in with the pending credentials only when the register response provides
                // them; otherwise no login follows here.
                authenticationManager.login(pendingLogin.getEmail(), pendingLogin.getPassword(), true);
            }
        }
    }

    @Override
    public LoginOrigin getLoginOrigin() {
        return LoginOrigin.fromWalkthrough;
    }
}
