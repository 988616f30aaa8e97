/*
 * Callbacks that the login handlers drive. showValidateEmail returns true when the UI takes over a
 * pending registration and false to register at once. onErrorLogin receives null after a failed
 * Facebook token refresh or profile fetch.
 */
package unnamed;

import com.norravia.olx.model.AnonymousAdsEmail;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PendingRegistration;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * An interface for handling UI related to
 * login/registration/password-recovery
 */
public interface LoginUiListener {
    public boolean showValidateEmail(PendingRegistration pending);

    public void onSuccessfulLogin();

    public void onErrorLogin(RetrofitError error);

    public void onSuccessfulRegister();

    public void onErrorRegister();

    public LoginOrigin getLoginOrigin();

    public void onFacebookAPILogin();

    public void showConfirmFacebookEmail(ArrayList<AnonymousAdsEmail> emails);
}
