/*
 * Wraps a Facebook SDK exception as a login error tagged with the Facebook provider; the payload
 * is that same exception.
 */
package unnamed;

import com.facebook.FacebookException;

import unnamed.SocialLoginManager.Provider;

public class FacebookLoginError extends SocialLoginError {

    private final FacebookException exception;

    public FacebookLoginError(final FacebookException exception) {
        this.exception = exception;
    }

    public FacebookException getException() {
        return exception;
    }

    @Override
    public Provider getProvider() {
        return Provider.FACEBOOK;
    }

    @Override
    public FacebookException getPayload() {
        return getException();
    }
}
