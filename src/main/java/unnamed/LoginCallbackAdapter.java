/*
 * No-op implementation of AuthResultListener, so subclasses override only the login, registration
 * and password-reset callbacks they need. getLoginOrigin returns null unless a subclass overrides
 * it.
 */
package unnamed;

import com.norravia.grog.model.PendingLogin;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.LoginOrigin;

import retrofit.RetrofitError;

/**
 * Adapter para les callbacks del login
 */
public class LoginCallbackAdapter implements AuthResultListener {

    @Override
    public void onLogin(User user) {

    }

    @Override
    public void onLoginError(RetrofitError retrofitError) {

    }

    @Override
    public void onForgotPasswordSuccess() {

    }

    @Override
    public LoginOrigin getLoginOrigin() {
        return null;
    }

    @Override
    public void onForgotPasswordError(RetrofitError retrofitError) {

    }

    @Override
    public void onRegisterSuccess(User user, PendingLogin pendingLogin) {

    }

    @Override
    public void onRegisterError(RetrofitError retrofitError) {

    }

}
