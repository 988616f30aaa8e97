/*
 * Receives social login outcomes: success, cancel, error and logout, from any configured provider.
 */
package unnamed;

public interface SocialLoginListener {

    public void onSuccess(final SocialAuthResult socialLoginResult);

    public void onCancel();

    public void onError(final SocialLoginError errorType);

    public void onLogout();
}
