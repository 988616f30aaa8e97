/*
 * Receives each stage of the Facebook login in FacebookLoginHelper2: cancel, SDK error, token
 * received, profile fetched or Graph request failed.
 */
package unnamed;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;

public interface FacebookLoginListener {

    public void onCancelFacebookLogin();

    public void onErrorFacebookLogin(FacebookException error);

    public void onSuccessFacebookLogin();

    public void onGraphMeSuccess();

    public void onGraphMeRequestError(FacebookRequestError facebookRequestError);
}
