/*
 * Single entry point for Facebook and Google login, creating a helper only for each provider
 * passed to the constructor. The host must call initialize with its activity before logging in,
 * forward onActivityResult so each helper can read its result, and call onDestroy to release the
 * Google client. Every helper reports to the same listener given at construction.
 */
package unnamed;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collection;

public class SocialLoginManager {

    private FacebookLoginHelper facebookHelper;
    private GoogleLoginHelper googleHelper;

    private final SocialLoginListener callback;

    /**
     * Passing the same provider twice just replaces its helper; an empty list creates none, and
     * every login call then throws.
     */
    public SocialLoginManager(final SocialLoginListener listener,
                              final Provider... providers) {

        callback = listener;

        for (final Provider type : providers) {
            createHelper(type);
        }
    }

    /**
     * Must run before any login, since the helpers need the SDK callback manager or the Google
     * client built here.
     */
    public void initialize(final FragmentActivity activity) {
        if (facebookHelper != null) {
            facebookHelper.init(activity);
        }

        if (googleHelper != null) {
            googleHelper.buildClient(activity);
        }
    }

    /**
     * Each result goes to both helpers; each one ignores results that aren't its own.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (googleHelper != null) {
            googleHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the Google client; Facebook needs nothing here.
     */
    public void onDestroy(final FragmentActivity activity) {
        if (googleHelper != null) {
            googleHelper.disconnect(activity);
        }
    }

    /**
     * Login without a provider means Facebook, using the default permission list.
     */
    public void logIn(final Fragment fragment) {
        logInWithPermissions(fragment, null);
    }

    public void logInWithPermissions(final Fragment fragment, final Collection<String> readPermissions) {
        if (facebookHelper == null) {
            // IllegalAccessError is an Error, not an exception, so ordinary exception handlers
            // won't catch it.
            throw new IllegalAccessError("You cannot authenticate with facebook before instantiated");
        }

        // null picks the default permissions; any non-null collection, even empty, is passed
        // through.
        if (readPermissions == null) {
            facebookHelper.logIn(fragment);
        } else {
            facebookHelper.logInWithPermissions(fragment, readPermissions);
        }
    }

    public void logInWithGoogle(final Fragment fragment) {
        if (googleHelper == null) {
            throw new IllegalAccessError("You cannot authenticate with google before instantiated");
        }

        googleHelper.logIn(fragment);
    }

    private void createHelper(final Provider type) {
        switch (type) {
            case FACEBOOK:
                facebookHelper = new FacebookLoginHelper(callback);
                break;

            case GOOGLE:
                googleHelper = new GoogleLoginHelper(callback);
                break;
        }
    }

    /**
     * Used both to choose which helpers exist and to tag login results and errors.
     */
    public enum Provider {
        FACEBOOK,
        GOOGLE
    }
}
