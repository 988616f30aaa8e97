package unnamed;

import retrofit.RetrofitError;

public interface AuthEventListener {
    /**
     *
     * @return true if the error was handled, false in case of registration flow is needed.
     */
    boolean handleUnauthorizedFacebookLoginError(RetrofitError error);
    void registerWithFacebookError();
    /**
     * Called after a successful Facebook backend login, before the session is saved.
     */
    void onLogin();
}
