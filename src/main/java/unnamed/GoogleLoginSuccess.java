/*
 * Wraps a Google sign-in result as a successful social login tagged with the Google provider; the
 * payload is the wrapped result itself.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import unnamed.SocialLoginManager.Provider;

public class GoogleLoginSuccess extends SocialAuthResult {

    private final GoogleSignInResult signInResult;

    public GoogleLoginSuccess(final GoogleSignInResult signInResult) {
        this.signInResult = signInResult;
    }

    public GoogleSignInResult getSignInResult() {
        return signInResult;
    }

    @Override
    public Provider getProvider() {
        return Provider.GOOGLE;
    }

    @Override
    public GoogleSignInResult getPayload() {
        return getSignInResult();
    }
}
