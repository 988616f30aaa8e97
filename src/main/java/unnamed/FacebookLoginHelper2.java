/*
 * Drives the Facebook SDK sign-in and fills one shared FacebookUser with its token, id, name,
 * picture and email. onCreate must run before onActivityResult, because it creates the
 * CallbackManager that receives the SDK result and registers FacebookLoginCallback with
 * LoginManager. logIn starts the SDK login; the callback stores the token and refreshes it if
 * expired, and a Graph me request then fetches the profile fields. When the SDK Profile is not
 * loaded yet, a ProfileTracker waits for it. Either way, fillUserFromProfile runs before both
 * listeners hear of success, so they can read getFacebookUser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norravia.olx.R;
import com.norravia.olx.model.FacebookUser;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to help with the facebook login flow.
 */
final class FacebookLoginHelper2 extends BaseLoginController {

    /**
     * Requested on every logIn and exposed through getReadPermissions; containsUserFriends checks
     * for the second entry.
     */
    private static final List<String> READ_PERMISSIONS = Arrays.asList(
            "email", "user_friends");
    
    /**
     * Joins the four field names with commas into the Graph fields parameter; the picture field
     * asks for the large size.
     */
    private static final String PROFILE_FIELDS = String.format("%s,%s,%s,%s",
            "id", "name", "email", "picture.type(large)");
            
    private FacebookLoginListener listener;
    private CallbackManager callbackManager;
    /**
     * Created once and never replaced; each login overwrites its fields, and LoginController reads
     * it through getFacebookUser.
     */
    private FacebookUser facebookUser = new FacebookUser();
    private ProfileTracker profileTracker;
    /**
     * May be null, as LoginController's two-argument constructor passes; every use checks it.
     */
    private LoginFlowListener flowListener;

    FacebookLoginHelper2(Activity activity, FacebookLoginListener listener, LoginFlowListener flowListener) {
        super(activity);
        this.listener = listener;
        this.flowListener = flowListener;
    }

    @Override
    void onCreate(Bundle savedInstanceState) {
        // Creates a callbackManager
        callbackManager = CallbackManager.Factory.create();
        // Register the login callback with the callback manager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
    }

    /**
     * Throws NullPointerException if onCreate has not run, because callbackManager is only set
     * there.
     */
    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An expired token is refreshed asynchronously, and the new token drives the Graph request. A
     * failed refresh is logged, shown as a toast and reported only to the flow listener. A valid
     * token goes straight to requestGraphMe.
     */
    private void handleLoginResult(final LoginResult loginResult) {
        final AccessToken accessToken = loginResult.getAccessToken();
        if (accessToken.isExpired()) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken newAccessToken) {
                    requestGraphMe(newAccessToken);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    CrashReporter.logMessage("Error when trying to get refresh facebook token.");
                    CrashReporter.logException(exception);
                    DialogHelper.showToastRes(R.string.error_with_facebook);
                    if (flowListener != null) {
                        flowListener.onLoginError();
                    }
                }
            });
        } else {
            requestGraphMe(accessToken);
        }
    }

    private void requestGraphMe(AccessToken accessToken) {
        GraphRequest mGraphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject jsonObject, GraphResponse response) {
                // Success needs both no Graph error and a body; if either is missing, it counts as
                // a failure. A null SDK Profile defers completion to trackProfileThenFinish.
                if ((response.getError() == null) && (jsonObject != null)) {
                    if (Profile.getCurrentProfile() == null) {
                        trackProfileThenFinish(jsonObject);
                    } else {
                        fillUserFromProfile(jsonObject, Profile.getCurrentProfile());
                        if (listener != null) {
                            listener.onGraphMeSuccess();
                        }
                        if (flowListener != null) {
                            flowListener.onLoginSuccess();
                        }
                    }
                } else {
                    // The failure is tracked, shown as a toast and passed to both listeners; the
                    // login listener receives the Graph error, which is null when only the body
                    // was missing.
                    Tracking.trackFacebookFetchError();
                    DialogHelper.showShortToastRes(R.string.unexpected_error);
                    if (listener != null) {
                        listener.onGraphMeRequestError(response.getError());
                    }
                    if (flowListener != null) {
                        flowListener.onLoginError();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", PROFILE_FIELDS);
        mGraphRequest.setParameters(parameters);
        // Replaces any open progress dialog with the connecting one before the request goes out.
        DialogHelper.hideProgressDialog(activity);
        DialogHelper.showProgressDialog(
                activity, null, DisplayUtils.getString(R.string.connecting), false);
        mGraphRequest.executeAsync();
    }

    /**
     * Waits for the next current-profile change, then fills the user, notifies both listeners and
     * stops tracking, so success is reported once per tracker. The field is assigned before
     * startTracking because the callback stops itself through it.
     */
    private void trackProfileThenFinish(final JSONObject jsonObject) {
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                fillUserFromProfile(jsonObject, currentProfile);
                if (listener != null) {
                    listener.onGraphMeSuccess();
                }
                if (flowListener != null) {
                    flowListener.onLoginSuccess();
                }
                profileTracker.stopTracking();
            }
        };
        DialogHelper.hideProgressDialog(activity);
        DialogHelper.showProgressDialogDefault(activity, "", DisplayUtils.getString(R.string.connecting));
        profileTracker.startTracking();
    }

    /**
     * Name and id come from the SDK Profile, not from the JSON, and the picture URI is derived
     * from that id. The email is taken only when the JSON has that key; if the key is absent or
     * unreadable, any earlier email stays, and a read failure is tracked and logged.
     */
    private void fillUserFromProfile(JSONObject jsonObject, Profile profile) {
        // Set the user Info.
        facebookUser.setName(profile.getName());
        facebookUser.setId(profile.getId());
        facebookUser.setProfilePicture(
                Uri.parse(String.format("https://graph.facebook.com/%1$s/picture", facebookUser.getId())));

        if (jsonObject != null && jsonObject.has("email")) {
            try {
                facebookUser.setEmail(jsonObject.getString("email"));
            } catch (JSONException e) {
                Tracking.trackNoEmailFromFacebook();
                CrashReporter.logMessage("Error when trying to get email from facebook user object");
                CrashReporter.logException(e);
            }
        }
    }

    /**
     * Any existing session, either a token stored on the shared user or the SDK's current token,
     * is logged out before the read-permission login starts.
     */
    final void logIn(Fragment fragment) {
        if (hasActiveSession()) {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(fragment, READ_PERMISSIONS);
    }

    private boolean hasActiveSession() {
        return (facebookUser != null && facebookUser.getAccessToken() != null) || AccessToken.getCurrentAccessToken() != null;
    }

    FacebookUser getFacebookUser() {
        return facebookUser;
    }

    /**
     * Overwrites only the shared user's email; registerCurrentFacebookUser later sends this value.
     */
    public void setEmail(String username) {
        if (facebookUser != null) {
            facebookUser.setEmail(username);
        }
    }

    static List<String> getReadPermissions() {
        return READ_PERMISSIONS;
    }

    boolean containsUserFriends(Set<String> permissions) {
        // A null permission set counts as not granted.
        if (permissions == null) return false;
        return permissions.contains("user_friends");
    }

    /**
     * Hears success once the profile is filled in, and an error when the token refresh or the
     * Graph request fails; cancel and SDK errors do not reach it.
     */
    interface LoginFlowListener {
        void onLoginSuccess();

        void onLoginError();
    }

    /***
     * Manages the split of the facebook login flow
     */
    final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(LoginResult loginResult) {
            storeTokenAndNotify(loginResult);
        }

        /**
         * The token is stored on the shared user before the listener is told and before any
         * refresh, so the stored token is the one from the login result.
         */
        public void storeTokenAndNotify(LoginResult loginResult) {
            facebookUser.setAccessToken(loginResult.getAccessToken());
            if (listener != null) {
                listener.onSuccessFacebookLogin();
            }
            handleLoginResult(loginResult);
        }

        /**
         * A cancel shows nothing and reaches only the login listener; SDK errors below also show a
         * toast.
         */
        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancelFacebookLogin();
            }
        }

        @Override
        public void onError(FacebookException error) {
            DialogHelper.showToastRes(R.string.error_with_facebook);
            if (listener != null) {
                listener.onErrorFacebookLogin(error);
            }
        }
    }
}
