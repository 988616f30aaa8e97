/*
 * Implements every Facebook login listener callback as an empty method, so callers can pass it
 * when they don't need to react to login or Graph request events.
 */
package unnamed;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;

public class NoOpLoginListener implements FacebookLoginListener {

    @Override
    public void onSuccessFacebookLogin() {
    }

    @Override
    public void onErrorFacebookLogin(final FacebookException error) {
    }

    @Override
    public void onCancelFacebookLogin() {
    }

    @Override
    public void onGraphMeSuccess() {
    }

    @Override
    public void onGraphMeRequestError(final FacebookRequestError error) {
    }
}
