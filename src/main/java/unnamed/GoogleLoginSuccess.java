package unnamed;

import unnamed.SocialLoginManager.Provider;

/**
 * Google sign-in success. The payload is the result passed to the constructor.
 */
public class GoogleLoginSuccess extends SocialAuthResult {

    private final tx signInResult;

    public GoogleLoginSuccess(final tx signInResult) {
        this.signInResult = signInResult;
    }

    public tx getSignInResult() {
        return signInResult;
    }

    @Override
    public Provider getProvider() {
        return Provider.GOOGLE;
    }

    @Override
    public tx getPayload() {
        return getSignInResult();
    }
}
