/*
 * Wraps a Facebook login result as a successful social login tagged with the Facebook provider;
 * the payload returns the wrapped result unchanged.
 */
package unnamed;

import com.facebook.login.LoginResult;

import unnamed.SocialLoginManager.Provider;

public class FacebookLoginSuccess extends SocialAuthResult {

    private final LoginResult loginResult;

    public FacebookLoginSuccess(final LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    @Override
    public Provider getProvider() {
        return Provider.FACEBOOK;
    }

    @Override
    public LoginResult getPayload() {
        return getLoginResult();
    }
}
