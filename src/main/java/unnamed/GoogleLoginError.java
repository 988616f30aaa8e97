/*
 * Wraps a Google Play services connection result as a login error tagged with the Google provider,
 * exposing that connection result as the error payload.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import unnamed.SocialLoginManager.Provider;

public class GoogleLoginError extends SocialLoginError {

    private final ConnectionResult connectionResult;

    public GoogleLoginError(final ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    @Override
    public Provider getProvider() {
        return Provider.GOOGLE;
    }

    @Override
    public ConnectionResult getPayload() {
        return getConnectionResult();
    }
}
