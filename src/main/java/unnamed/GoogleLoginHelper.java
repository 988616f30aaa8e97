/*
 * Runs Google sign-in for a fragment and reports outcomes to a shared login listener. The client
 * must be built from an activity before logIn or logOut, since both pass it to the sign-in API.
 * logIn signs out, then starts the sign-in screen with a fixed request code; onActivityResult
 * picks out that code and reports only successful results. Connection failures reach the listener
 * as errors through the auto-manage handler, and disconnect releases the client when the activity
 * goes away.
 */
package unnamed;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.norravia.olx.R;

class GoogleLoginHelper {

    private final SocialLoginListener callback;
    private GoogleApiClient apiClient;

    GoogleLoginHelper(final SocialLoginListener callback) {
        this.callback = callback;
    }

    /*
     * Build ApiClient.
     *
     * @param activity the activity the client is connected to
     */
    void buildClient(final FragmentActivity activity) {

        // Requests the user's email and an ID token for the server client id read from string
        // resources.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(DisplayUtils.getString(R.string.google_server_client_id))
                .build();

        // Auto-manage ties the client's connection to the activity's lifecycle and sends
        // connection failures to the handler below.
        apiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleConnectionFailedHandler(callback))
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Handle the sign-in result.
     *
     * @param requestCode Code of the request
     * @param resultCode  Code of the result
     * @param data        Received data
     */
    void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 2315 must match the request code used in logIn; other results belong to other flows and
        // are ignored.
        if (requestCode == 2315) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A failed or cancelled sign-in produces no callback here; only success reaches the
            // listener.
            if (callback != null && result.isSuccess()) {
                callback.onSuccess(new GoogleLoginSuccess(result));
            }

        }
    }

    /**
     * Log in with google
     *
     * @param fragment Initialized fragment
     */
    void logIn(final Fragment fragment) {
        // Signing out first means each login starts signed out; the listener also receives
        // onLogout when that sign-out completes.
        logOut();
        // The result arrives through the host's onActivityResult, which must forward it to this
        // helper.
        fragment.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(apiClient), 2315);
    }

    /**
     * The null check allows calling this even when buildClient never ran.
     */
    void disconnect(final FragmentActivity activity) {
        if (apiClient != null) {
            apiClient.stopAutoManage(activity);
            apiClient.disconnect();
        }
    }

    void logOut() {
        // onLogout is delivered asynchronously, once the sign-out result arrives.
        Auth.GoogleSignInApi.signOut(apiClient)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (callback != null) {
                            callback.onLogout();
                        }
                    }
                });
    }

    /**
     * Converts a Google client connection failure into an error for the listener.
     */
    final static class GoogleConnectionFailedHandler implements GoogleApiClient.OnConnectionFailedListener {

        private SocialLoginListener callback;

        private GoogleConnectionFailedHandler(final SocialLoginListener listener) {
            this.callback = listener;
        }

        @Override
        public void onConnectionFailed(final ConnectionResult connectionResult) {
            if (callback != null) {
                callback.onError(new GoogleLoginError(connectionResult));
            }
        }
    }
}
