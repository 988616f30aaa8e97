/*
 * Facade that owns a FacebookLoginHelper2 and an AuthRequestHandler, forwards lifecycle calls to
 * both and delegates each public action to one of them. The inner LoginFlowHandler links the two:
 * once the helper has filled the Facebook user, it starts the backend Facebook login. Which parts
 * exist depends on the constructor, so callers must only use the methods that the chosen
 * constructor supports.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.model.FacebookUser;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PendingFacebookRegistration;
import com.norravia.olx.model.PendingRegistration;

import java.util.List;
import java.util.Set;

/**
 * Facade for all login features.
 */
public class LoginController extends BaseLoginController {

    private FacebookLoginHelper2 facebookLogin;
    private AuthRequestHandler authLogin;
    /**
     * Initialized at declaration, which runs before the constructor bodies, so it is non-null when
     * handed to the helper.
     */
    private LoginFlowHandler loginFlowHandler = new LoginFlowHandler();

    /**
     * Builds only the Facebook helper, without a flow listener. authLogin stays null, so the auth
     * methods here throw NullPointerException, and a Facebook login stops after the profile fetch.
     */
    public LoginController(Activity activity, LoginListeners listeners) {
        super(activity);
        facebookLogin = new FacebookLoginHelper2(activity, listeners.getFacebookListener(), null);
    }

    public LoginController(
            Activity activity,
            SmaugApi smaugApi,
            LoginListeners listeners,
            AuthResultListener authResultListener,
            LoginUiListener uiListener) {
        super(activity);
        facebookLogin = new FacebookLoginHelper2(activity, listeners.getFacebookListener(), loginFlowHandler);
        authLogin = new AuthRequestHandler(activity, smaugApi, listeners.getAuthEventListener(),
                authResultListener, uiListener);
    }

    /**
     * Passes LoginCallbackAdapter as the result listener and NoOpLoginListener for Facebook
     * events, with no AuthEventListener, so Facebook 401 errors go to the anonymous-email check.
     */
    public LoginController(Activity activity, SmaugApi smaugApi, LoginUiListener uiListener) {
        super(activity);
        authLogin = new AuthRequestHandler(activity, smaugApi, new LoginCallbackAdapter(), uiListener);
        facebookLogin = new FacebookLoginHelper2(activity, new NoOpLoginListener(), loginFlowHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both parts are null-checked because the two-argument constructor creates no
        // AuthRequestHandler; the helper must get onCreate before any activity result arrives.
        if (facebookLogin != null) {
            facebookLogin.onCreate(savedInstanceState);
        }
        if (authLogin != null) {
            authLogin.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (authLogin != null) {
            authLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Facebook login related actions are delegated to a Facebook helper class.
     *
     * @return facebook user details (e.g. id, name, email address)
     */
    public FacebookUser getFacebookUser() {
        return facebookLogin.getFacebookUser();
    }

    public void logIn(Fragment fragment) {
        facebookLogin.logIn(fragment);
    }

    public void login(String email, String password, boolean rememberPassword) {
        authLogin.login(email, password, rememberPassword);
    }

    public void checkEmailStatus(String email, String password) {
        authLogin.checkEmailStatus(email, password);
    }

    public void forgotPassword(String email, String countryCode) {
        authLogin.forgotPassword(email, countryCode);
    }

    public void setLoginOrigin(LoginOrigin loginOrigin) {
        authLogin.setLoginOrigin(loginOrigin);
    }

    public void registerUser(String name, String email, String password, String phone, String regionUrl) {
        authLogin.registerUser(name, email, password, phone, regionUrl);
    }

    public void registerWithFacebookPending(PendingFacebookRegistration registration) {
        authLogin.registerPendingFacebookUser(registration);
    }

    public void registerCurrentFacebookUser() {
        // Precondition: a Facebook login has already set an access token on the helper's user,
        // because registration reads it.
        authLogin.registerWithFacebook(facebookLogin.getFacebookUser());
    }

    public void setEmail(String username) {
        facebookLogin.setEmail(username);
    }

    public void registerPending(PendingRegistration pending) {
        authLogin.registerPendingUser(pending);
    }
    
    public static List<String> getFacebookPermissions() {
        return FacebookLoginHelper2.getReadPermissions();
    }

    /**
     * Continues with the backend login once the facebook profile has been fetched.
     */
    class LoginFlowHandler implements FacebookLoginHelper2.LoginFlowListener {

        @Override
        public void onLoginSuccess() {
            // Tracks the API sign-in with the Facebook email, then continues with the backend
            // login using freshRegistration false.
            if (facebookLogin.getFacebookUser() != null) {
                Tracking.trackFacebookSignInApi(authLogin.getLoginOrigin(),
                        facebookLogin.getFacebookUser().getEmail());
            }
            authLogin.loginWithFacebook(facebookLogin.getFacebookUser(), false);
        }

        @Override
        public void onLoginError() {
            // A null error is passed here, so the UI listener's onErrorLogin must accept null.
            if (authLogin.getUiListener() != null) {
                authLogin.getUiListener().onErrorLogin(null);
            }
        }
    }

    public boolean containsUserFriends(Set<String> permissions) {
        return facebookLogin.containsUserFriends(permissions);
    }
}
