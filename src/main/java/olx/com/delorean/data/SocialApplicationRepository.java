package olx.com.delorean.data;

import com.facebook.AccessToken;
import com.syletia.panamera.domain.users.linkaccount.repository.SocialRepository;

/** The social tokens the device holds: Facebook's SDK keeps the access token of its last login. */
public class SocialApplicationRepository implements SocialRepository {

    @Override
    public String getToken(String network) {
        AccessToken token = "facebook".equals(network) ? AccessToken.getCurrentAccessToken() : null;
        return token == null ? null : token.getToken();
    }
}
