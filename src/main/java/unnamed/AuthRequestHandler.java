/*
 * Runs the backend requests for sign-in, sign-up and password reset, and passes each Retrofit
 * result to the optional listeners. Email flows go from login or checkEmailStatus to either login
 * or registerPendingUser and then registerUser. Facebook flows go from registerPendingFacebookUser
 * or registerWithFacebook to the register request and then loginWithFacebook. A 401 on Facebook
 * login falls into the anonymous-email check, which may register again. Every successful login
 * ends in completeLogin, which writes the user to the session stores before finishLogin refreshes
 * the drawer, push info and chat. Every listener field may be null, and each use checks it first.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.norravia.grog.model.PendingLogin;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.JarvisApi;
import com.norravia.olx.api.jarvis.model.user.EmailStatus;
import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.api.smaug.SmaugError;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.AnonymousAdsEmail;
import com.norravia.olx.model.FacebookUser;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PendingFacebookRegistration;
import com.norravia.olx.model.PendingRegistration;
import com.norravia.olx.ui.activities.ServiceActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AuthRequestHandler extends BaseLoginController {

    private SmaugApi smaugApi;
    /**
     * Taken from the ApiProvider singleton when the handler is built; only checkEmailStatus uses
     * it, while every other request goes through smaugApi.
     */
    private JarvisApi jarvisApi = ApiProvider.getInstance().getJarvisApi();
    /**
     * Null when the four-argument constructor is used; then a Facebook 401 always goes to the
     * anonymous-email check, and a registration failure notifies no event listener.
     */
    private AuthEventListener authEventListener;

    private AuthResultListener authResultListener;
    private LoginUiListener uiListener;
    /**
     * Set only through setLoginOrigin and read only by forgotPassword; every other tracking call
     * uses getLoginOrigin(), which asks the listeners instead.
     */
    private LoginOrigin loginOrigin;

    AuthRequestHandler(
            Activity activity,
            SmaugApi smaugApi,
            AuthEventListener authEventListener,
            AuthResultListener authResultListener,
            LoginUiListener uiListener) {
        super(activity);
        this.smaugApi = smaugApi;
        this.authEventListener = authEventListener;
        this.authResultListener = authResultListener;
        this.uiListener = uiListener;
    }

    AuthRequestHandler(Activity activity, SmaugApi smaugApi, AuthResultListener authResultListener,
                       LoginUiListener uiListener) {
        this(activity, smaugApi, null, authResultListener, uiListener);
    }

    public void setLoginOrigin(LoginOrigin loginOrigin) {
        this.loginOrigin = loginOrigin;
    }

    /**
     * Writes the user to the application object and to UserSession (the whole object, the username
     * and the email), resets the session token to null and empties the cached conversations.
     */
    final void saveUserSession(User user) {
        LeChuckApplication.getInstance().setUser(user);
        UserSession.saveUser(user);
        UserSession.setUsername(user.getUsername());
        UserSession.setEmail(user.getEmail());
        UserSession.setSessionToken((String)null);
        // clear the cached conversations
        MessagingCache.clearCachedConversations();
    }

    /**
     * Precondition: activity must be a ServiceActivity, or the cast throws ClassCastException.
     * Chat connects only when the application reports a logged-in user, and the UI listener hears
     * of success last, after the session reset, push info and tracking.
     */
    final void finishLogin() {
        ((ServiceActivity) activity).refreshDrawer();
        ApiProvider.getInstance().resetSession();
        PushNotificationHelper.sendPushInfo();
        Tracking.trackSuccessfulLogin(activity.getApplicationContext());

        if (LeChuckApplication.getInstance().isLoggedIn()) {
            if (ApptimizeExperiments.isNewChatTrackingEnabled()) {
                MixpanelTracker.trackChat("Chat_Connecting", null, "login");
            }
            LeChuckApplication.getInstance().getChatService().connect();
        }

        if (uiListener != null){
            uiListener.onSuccessfulLogin();
        }
    }

    /**
     * The order matters: the user is saved before finishLogin, so its isLoggedIn check runs after
     * the new user was set on the application.
     */
    final void completeLogin(User user) {
        saveUserSession(user);
        finishLogin();
    }

    /**
     * Handles the error responses from a facebook login - either prompts to show possible email
     * selections or registers the user with the given facebook login.
     */
    private void handleFacebookLoginError(RetrofitError retrofitError, final FacebookUser facebookUser) {
        // The UI is told of every failure first, whatever its status; the branches below only
        // choose the follow-up.
        if (this.uiListener != null) {
            uiListener.onErrorLogin(retrofitError);
        }
        // Only an HTTP 401 leads toward registration. A null response, as Retrofit gives for a
        // network failure, or any other status such as 500 shows the generic error and drops the
        // Facebook SDK session if it holds a token.
        if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {
            // Default to check for anonymous emails if method returns false.
            if (authEventListener != null ? !authEventListener.handleUnauthorizedFacebookLoginError(retrofitError) : true) {
                checkAnonymousEmails(facebookUser);
            }
        } else {
            DialogHelper.showToastRes(R.string.unexpected_error);
            if (isFacebookLoggedIn()) {
                LoginManager.getInstance().logOut();
            }
        }
    }

    /**
     * Looks up the contact emails tied to the Facebook email. Several matches go to the UI to pick
     * from. A single match replaces the user's email and goes straight to registerWithFacebook.
     * With no UI listener, a list result is dropped.
     */
    private void checkAnonymousEmails(final FacebookUser facebookUser) {
        AnonymousAdsCache.fetchContactEmails(
                facebookUser.getEmail(), new AnonymousAdsCache.ContactEmailCallback() {

                    @Override
                    public void onEmailList(ArrayList<AnonymousAdsEmail> emails) {
                        if (uiListener != null) {
                            uiListener.showConfirmFacebookEmail(emails);
                        }
                    }

                    @Override
                    public void onSingleEmail(String email) {
                        facebookUser.setEmail(email);
                        registerWithFacebook(facebookUser);
                    }
                });
    }

    private boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Does nothing at all, not even a callback, when the Facebook user has no access token;
     * otherwise the UI is told before the request starts. freshRegistration only feeds tracking:
     * it is true after a successful Facebook registration and false from LoginController's flow
     * handler.
     */
    final void loginWithFacebook(final FacebookUser facebookUser, final boolean freshRegistration) {
        CallId callId = new CallId(this, CallType.LOGIN_WITH_FACEBOOK);

        if (facebookUser.getAccessToken() != null) {
            String url = null;

            // A missing picture is sent as a null URL rather than being left out.
            if (facebookUser.getProfilePicture() != null) {
                url = facebookUser.getProfilePicture().toString();
            }
            if (uiListener != null) {
                uiListener.onFacebookAPILogin();
            }
            smaugApi.loginWithFacebook(
                    facebookUser.getId(),
                    facebookUser.getAccessToken().getToken(),
                    facebookUser.getName(),
                    url,
                    callId,
                    facebookLoginCallback(facebookUser, freshRegistration));
        }
    }

    /**
     * On success the event listener's onLogin runs before completeLogin, so it runs ahead of the
     * session save and the UI refresh. On failure the same user object goes to
     * handleFacebookLoginError, so a later registration can reuse it.
     */
    private Callback<User> facebookLoginCallback(
            final FacebookUser facebookUser, final boolean freshRegistration) {
        return new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                handleUser(user, response);
            }

            public void handleUser(final User user, Response response) {
                if (authEventListener != null){
                    authEventListener.onLogin();
                }
                completeLogin(user);
                Tracking.trackFacebookSignIn(getLoginOrigin(), freshRegistration);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                AuthRequestHandler.this.handleFacebookLoginError(retrofitError, facebookUser);
            }
        };
    }

    /* REGISTER USER ******************************************************************************/

    /**
     * Builds a facebook user from the pending registration. Asks for an email if the
     * registration has none, otherwise registers with facebook right away.
     *
     * @param pendingFacebookRegistration a registration to be performed with facebook details
     */
    final void registerPendingFacebookUser(final PendingFacebookRegistration pendingFacebookRegistration) {
        FacebookUser facebookUser = new FacebookUser();
        facebookUser.setId(pendingFacebookRegistration.getId());
        facebookUser.setEmail(pendingFacebookRegistration.getEmail());
        facebookUser.setName(pendingFacebookRegistration.getName());
        // The picture URI is built from the Facebook id alone, in the same Graph picture format
        // that FacebookLoginHelper2 uses.
        facebookUser.setProfilePicture(Uri.parse(String.format(
                "https://graph.facebook.com/%1$s/picture", pendingFacebookRegistration.getId())));
        facebookUser.setAccessToken(pendingFacebookRegistration.getToken());

        // A null email and a zero-length email both lead to the email dialog before registration.
        if (TextUtils.isEmpty(facebookUser.getEmail())) {
            requestEmailThenRegister(facebookUser);
        } else {
            registerWithFacebook(facebookUser);
        }
    }

    private void requestEmailThenRegister(final FacebookUser facebookUser) {
        // An empty confirmation is tracked as a parse error and shows the generic error, and
        // registration does not start; whitespace around a typed email is trimmed before
        // registering.
        EmailConfirmationDialog.showEmailConfirmationDialog(
                this.activity,
                "",
                DisplayUtils.getString(R.string.we_need_your_email),
                new EmailConfirmationDialog.EmailConfirmationListener() {

                    @Override
                    public void onConfirmEmail(String text) {
                        if (!TextUtils.isEmpty(text)) {
                            facebookUser.setEmail(text.trim());
                            registerWithFacebook(facebookUser);
                        } else {
                            Tracking.trackFacebookParseError();
                            DialogHelper.showToastRes(R.string.unexpected_error);
                        }
                    }
                });
    }

    /**
     * Registers the given facebook user in the current region and, on success, logs in with it.
     */
    public void registerWithFacebook(final FacebookUser facebookUser) {
        final String url = UserSession.getLocation().getMostAccurateRegion();
        CallId callId = new CallId(this, CallType.REGISTER_WITH_FACEBOOK);
        // Without a region, only the UI's onErrorRegister fires; no request is sent and no
        // progress dialog is shown.
        if (TextUtils.isEmpty(url)) {
            if (this.uiListener != null) {
                uiListener.onErrorRegister();
            }
        } else {
            // Replaces any progress dialog already on screen with the creating-user one.
            DialogHelper.hideProgressDialog(activity);
            DialogHelper.showProgressDialogDefault(
                    activity, "", DisplayUtils.getString(R.string.dialog_creating_user));
            // Precondition: the Facebook user must carry an access token, because its token string
            // is read here without a check.
            smaugApi.registerWithFacebook(
                    facebookUser.getId(),
                    facebookUser.getAccessToken().getToken(),
                    facebookUser.getName(),
                    facebookUser.getProfilePicture() != null
                            ? facebookUser.getProfilePicture().toString() : null,
                    facebookUser.getEmail(),
                    url,
                    callId,
                    facebookRegisterCallback(facebookUser));
        }
    }

    /**
     * On success, the name and email are stored as Facebook-linked credentials only when
     * shouldForceLoginSeller() is true; then the same user is logged in with freshRegistration
     * true. On failure, the first server error message is shown, or the generic sign-up text when
     * the error list is empty. Both listeners are then told, and the SDK session is dropped if it
     * holds a token.
     */
    private Callback<User> facebookRegisterCallback(final FacebookUser facebookUser) {
        return new Callback<User>(){
            @Override
            public void success(User user, Response response) {
                handleUser(user, response);
            }

            public void handleUser(User user, Response response) {
                if (ApptimizeExperiments.shouldForceLoginSeller()){
                    storeUserCredentials(facebookUser.getEmail(), facebookUser.getName());
                }
                Tracking.trackFacebookRegistrationCompleted(getLoginOrigin(), user);
                loginWithFacebook(facebookUser, true);
            }

            public void failure(RetrofitError retrofitError) {
                DialogHelper.showToast(
                        SmaugApi.getSmaugErrors(retrofitError).isEmpty()
                                ? DisplayUtils.getString(R.string.error_signup)
                                : SmaugApi.getSmaugErrors(retrofitError).get(0).getMessage());
                if (authEventListener != null) {
                    authEventListener.registerWithFacebookError();
                }
                if (uiListener != null) {
                    uiListener.onErrorRegister();
                }
                if (isFacebookLoggedIn()){
                    LoginManager.getInstance().logOut();
                }
            }
        };
    }

    /* REGISTER_USER ************************************************************************ **/

    /**
     * Registers a user from a pending registration, using the stored country code and location.
     *
     * @param pending pending registration data.
     */
    public void registerPendingUser(PendingRegistration pending) {
        // The stored country code fills the phone argument, and the most accurate location URL is
        // the region. The name may be null, as when checkEmailStatus builds the pending
        // registration.
        registerUser(
                pending.getName(),
                pending.getEmail(),
                pending.getPassword(),
                UserSession.getCountryCode(),
                UserSession.getLocation().getMostAccurateUrl());
    }

    /**
     * Marks the session as Facebook-linked and stores the name as username together with the
     * email.
     */
    private void storeUserCredentials(String email, String name) {
        UserSession.setFacebookLinked(true);
        UserSession.setUsername(name);
        UserSession.setEmail(email);
    }

    final void registerUser(
            final String name, final String email, final String password,
            String phone, final String regionUrl) {
        // Does not log in by itself. Success stores the username and email, then hands the result
        // listener a PendingLogin built from the same email and password. Failure shows the first
        // server error message, or the generic sign-up text when there is none, and then notifies
        // both listeners.
        CallId callId = new CallId(this, CallType.REGISTER_USER);
        final PendingLogin pendingLogin = new PendingLogin(email, password);
        this.smaugApi.registerUser(
                name,
                email,
                password,
                phone,
                regionUrl,
                callId,
                new Callback<User>() {
                    @Override
                    public void success(User user, Response response) {
                        handleUser(user, response);
                    }

                    public void handleUser(User user, Response response) {
                        Tracking.trackRegistrationCompleted(getLoginOrigin(), user);
                        UserSession.setUsername(name);
                        UserSession.setEmail(email);
                        if (authResultListener != null) {
                            authResultListener.onRegisterSuccess(user, pendingLogin);
                        }
                        if (uiListener != null) {
                            uiListener.onSuccessfulRegister();
                        }
                    }

                    public void failure(RetrofitError retrofitError) {
                        List<SmaugError> errorList = SmaugApi.getSmaugErrors(retrofitError);
                        if (errorList.isEmpty()) {
                            DialogHelper.showToastRes(R.string.error_signup);
                        } else {
                            DialogHelper.showShortToast(errorList.get(0).getMessage());
                        }

                        if (authResultListener != null) {
                            authResultListener.onRegisterError(retrofitError);
                        }
                        if (uiListener != null) {
                            uiListener.onErrorRegister();
                        }
                    }
                });
    }

    /* LOGIN **************************************************************************************/

    final void login(final String usernameOrEmail, final String password, final boolean rememberUser) {
        // rememberUser only reaches tracking; no credentials are stored here.
        CallId loginId = new CallId(this, CallType.LOGIN);
        smaugApi.login(usernameOrEmail, password, loginId, new Callback<User>(){

            @Override
            public void success(User user, Response response) {
                handleUser(user, response);
            }

            // completeLogin runs before tracking and before the result listener, so onLogin sees
            // an already saved session.
            public void handleUser(final User user, Response response) {
                completeLogin(user);
                Tracking.trackEmailSignIn(getLoginOrigin(), rememberUser);
                if (authResultListener != null) {
                    authResultListener.onLogin(user);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Both listeners get the same error, the UI listener first.
                if (uiListener != null) {
                    uiListener.onErrorLogin(error);
                }
                if (authResultListener != null) {
                    authResultListener.onLoginError(error);
                }
            }
        });
    }


    final void checkEmailStatus(final String email, final String password) {
        // Routes on whether the email already has a login type. An existing account returns a
        // non-empty type and is logged in with rememberUser false. An empty type starts a
        // registration with no name. The UI can take over that registration by returning true from
        // showValidateEmail; with no UI listener or a false return, it is registered right away.
        CallId callId = new CallId(this, CallType.EMAIL_STATUS);
        jarvisApi.getEmailStatus(email, callId, new Callback<EmailStatus>(){

            @Override
            public void success(EmailStatus emailStatus, Response response) {
                handleStatus(emailStatus, response);
            }

            public void handleStatus(EmailStatus status, Response response) {
                if (!TextUtils.isEmpty(status.getLoginType())) {
                    login(email, password, false);
                } else {
                    PendingRegistration pending = new PendingRegistration(null, email, password);
                    if (uiListener == null || !uiListener.showValidateEmail(pending)) {
                        registerPendingUser(pending);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (uiListener != null) {
                    uiListener.onErrorLogin(error);
                }
                if (authResultListener != null) {
                    authResultListener.onLoginError(error);
                }
            }
        });
    }

    final void forgotPassword(String email, String countryCode) {
        // Tracked before the request is sent. It uses the loginOrigin field rather than
        // getLoginOrigin(), so the origin is null unless setLoginOrigin was called. Success and
        // failure reach only the result listener.
        Tracking.trackForgotPassword(LeChuckApplication.getInstance(), loginOrigin, email);

        CallId callId = new CallId(this, CallType.LOGIN);
        smaugApi.forgotPassword(email, countryCode, callId, new Callback<Void>(){

            @Override
            public void success(Void aVoid, Response response) {
                handleForgotPassword(aVoid, response);
            }

            public void handleForgotPassword(Void returnVoid, Response response) {
                if (authResultListener != null) {
                    authResultListener.onForgotPasswordSuccess();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (authResultListener != null) {
                    authResultListener.onForgotPasswordError(error);
                }
            }
        });
    }

    public LoginOrigin getLoginOrigin() {
        // The result listener's origin wins when it is non-null; otherwise the UI listener's
        // origin is used, or null when there is no UI listener. For example, a null result origin
        // and a set UI origin returns the UI one.
        LoginOrigin uiLoginOrigin = this.uiListener != null ? this.uiListener.getLoginOrigin() : null;

        if (this.authResultListener != null && this.authResultListener.getLoginOrigin() != null) {
            return this.authResultListener.getLoginOrigin();
        } else {
            return uiLoginOrigin;
        }
    }

    /**
     * Getter for UI Listener
     * @return the UI listener
     */
    public LoginUiListener getUiListener() {
        return uiListener;
    }
}
