/*
 * Carries the Facebook and auth event listeners into LoginController. The one-argument constructor
 * leaves the auth event listener null, so Facebook 401 errors fall back to the anonymous-email
 * check.
 */
package unnamed;

/**
 * Holds login listeners.
 */
public class LoginListeners {
    private FacebookLoginListener facebookListener;
    private AuthEventListener authEventListener;

    public LoginListeners(FacebookLoginListener facebookListener, AuthEventListener authEventListener) {
        this.facebookListener = facebookListener;
        this.authEventListener = authEventListener;
    }

    public LoginListeners(FacebookLoginListener facebookListener) {
        this.facebookListener = facebookListener;
    }

    public FacebookLoginListener getFacebookListener() {
        return facebookListener;
    }

    public AuthEventListener getAuthEventListener(){
        return authEventListener;
    }
}
