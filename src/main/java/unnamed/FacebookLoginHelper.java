package unnamed;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;
import java.util.List;

/**
 * Wraps the Facebook LoginManager and forwards its outcome to one SocialLoginListener, which may
 * be null.
 */
class FacebookLoginHelper {

    /**
     * Default read permissions, read once when the class loads.
     */
    private final static List<String> readPermissions = LoginController.getFacebookPermissions();

    private CallbackManager callbackManager;
    private final SocialLoginListener callback;

    FacebookLoginHelper(final SocialLoginListener callback) {
        this.callback = callback;
    }

    /**
     * Prepare the Callback Manager that is used to log in with facebook
     *
     * @param activity Initialized activity
     */
    void init(final FragmentActivity activity) {
        //Initialize Facebook SDK manually with the given activity.
        FacebookSdk.sdkInitialize(activity);

        // Must run before logIn or onActivityResult, since both use this manager.
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Passes the activity result on to the callback manager
     *
     * @param requestCode Code of the request
     * @param resultCode  Code of the result
     * @param data        Data
     */
    void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Without this, the login result never reaches the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Log in with facebook by using preferred permissions
     *
     * @param fragment The initialized fragment required to start the login
     */
    void logIn(final Fragment fragment) {
        // Uses the default read permissions.
        registerCallback();

        logInWithPermissions(fragment, readPermissions);
    }

    void logInWithPermissions(final Fragment fragment, final Collection<String> readPermissions) {
        registerCallback();

        LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions);
    }

    private void registerCallback() {
        // An existing session is logged out first, which also fires onLogout before the new login
        // starts.
        if (hasAccessToken()) {
            logOut();
        }

        // Registered against the manager created in init, so init must have run.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallbackHandler(callback));
    }

    /**
     * Log out with facebook.
     */
    void logOut() {
        // onLogout fires even when there was no session.
        LoginManager.getInstance().logOut();

        if (callback != null) {
            callback.onLogout();
        }
    }

    private boolean hasAccessToken() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Adapts the untyped FacebookCallback to SocialLoginListener; each event is dropped when no
     * listener is set.
     */
    static class FacebookCallbackHandler implements FacebookCallback {

        private final SocialLoginListener callback;

        private FacebookCallbackHandler(final SocialLoginListener callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(final Object o) {
            // Success objects are expected to be LoginResult.
            handleResult((LoginResult) o);
        }

        public void handleResult(final LoginResult loginResult) {
            if (callback != null) {
                callback.onSuccess(new FacebookLoginSuccess(loginResult));
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        @Override
        public void onError(final FacebookException exception) {
            if (callback != null) {
                callback.onError(new FacebookLoginError(exception));
            }
        }
    }
}
