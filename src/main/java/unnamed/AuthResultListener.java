/*
 * Receives the outcomes of AuthRequestHandler's requests. A non-null getLoginOrigin here takes
 * precedence over the UI listener's origin in tracking.
 */
package unnamed;

import com.norravia.grog.model.PendingLogin;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.LoginOrigin;

import retrofit.RetrofitError;

public interface AuthResultListener {
    void onLogin(User user);

    void onLoginError(RetrofitError error);

    void onRegisterSuccess(User user, PendingLogin pendingLogin);

    void onRegisterError(RetrofitError error);

    void onForgotPasswordSuccess();

    void onForgotPasswordError(RetrofitError error);

    LoginOrigin getLoginOrigin();
}
