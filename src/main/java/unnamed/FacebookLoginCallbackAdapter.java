package unnamed;

import retrofit.RetrofitError;

/**
 * Adapter per als callbacks del login amb Facebook
 */
public class FacebookLoginCallbackAdapter implements AuthEventListener {

    @Override
    public void onLogin() {

    }

    /**
     * Returning false reports the unauthorized error as not handled here.
     */
    @Override
    public boolean handleUnauthorizedFacebookLoginError(RetrofitError retrofitError) {
        return false;
    }

    @Override
    public void registerWithFacebookError() {

    }

}
