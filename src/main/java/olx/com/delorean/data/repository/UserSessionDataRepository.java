/*
 * Serves the domain's session calls from UserSession, converting its stored user to the domain
 * User and its token to MyUserToken. A user's KYC status is saved separately under a key built
 * from their id, read back by getLoggedUser and written by setUser. logIn parses a user JSON and
 * stores it where the app's own login keeps it.
 */
package olx.com.delorean.data.repository;

import com.syletia.panamera.domain.users.common.entity.MyUserToken;
import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.kyc.entity.KycStatusAd;

import olx.com.delorean.domain.repository.UserSessionRepository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norravia.olx.LeChuckApplication;

import helpers.UserIdentity;

import unnamed.ApiProvider;
import unnamed.PushNotificationHelper;
import unnamed.UserSession;

/** The later generation's session is the main version's: the user that unnamed.UserSession keeps, with their KYC state by id. */
public class UserSessionDataRepository implements UserSessionRepository {

    /**
     * Joined with the user's id: for example, id 42 gives the key kyc_status_42.
     */
    private static final String KYC_STATUS = "kyc_status_";

    @Override
    public boolean isUserLogged() {
        return UserSession.isLoggedIn();
    }

    @Override
    public User getLoggedUser() {
        com.norravia.olx.api.smaug.model.User user = UserSession.getLoggedUser();
        if (user == null) {
            return null;
        }
        User loggedUser = new User(user.getId(), user.getUsername());
        String kycStatus = UserSession.getString(KYC_STATUS + user.getId(), null);
        // No stored status leaves the user without a KycStatusAd rather than one with an empty
        // status.
        loggedUser.setKycStatusAd(kycStatus == null ? null : new KycStatusAd(kycStatus));
        return loggedUser;
    }

    @Override
    public String getUserIdLogged() {
        return UserSession.getUserId();
    }

    @Override
    public String getUserEmail() {
        return UserSession.getUserEmail();
    }

    @Override
    public String getUserPhone() {
        return UserSession.getUserPhone();
    }

    @Override
    public boolean hasPhoneVerification() {
        // Verified here just means a phone is stored: null and the empty string both give false.
        return !TextUtils.isEmpty(UserSession.getUserPhone());
    }

    @Override
    public String getLoginUserName() {
        return UserSession.getUserName();
    }

    @Override
    public MyUserToken getApiToken() {
        String token = UserSession.getSessionToken();
        return token == null ? null : new MyUserToken(token);
    }

    @Override
    public String getDeviceToken(String defaultToken) {
        String token = PushNotificationHelper.getChannelId();
        // Falls back to the caller's default only when the channel id is null.
        return token == null ? defaultToken : token;
    }

    @Override
    public void setUser(User user) {
        com.norravia.olx.api.smaug.model.User loggedUser = UserSession.getLoggedUser();
        // Updates only the user already logged in; a user with another id is ignored and nothing
        // is saved.
        if (loggedUser != null && loggedUser.getId().equals(user.getId())) {
            loggedUser.setUsername(user.getName());
            UserSession.updateUser(loggedUser);
            // A null status leaves any status stored earlier in place.
            if (user.getKycStatusAd() != null) {
                UserSession.putString(KYC_STATUS + user.getId(), user.getKycStatusAd().getStatus());
            }
        }
    }

    @Override
    public void logout() {
        // Clears the stored user, token and phones; the kyc_status_ entries keyed by id are not
        // removed here.
        UserSession.saveUser(null);
        UserSession.setSessionToken(null);
        UserSession.setPhone(null);
        UserIdentity.setOlxAutosPhone(null);
    }

    /** As the main version's login keeps a user (AuthRequestHandler.saveUserSession, finishLogin). */
    @Override
    public void logIn(String userJson) {
        com.norravia.olx.api.smaug.model.User user = new Gson().fromJson(userJson, com.norravia.olx.api.smaug.model.User.class);
        LeChuckApplication.getInstance().setUser(user);
        UserSession.saveUser(user);
        UserSession.setUsername(user.getUsername());
        UserSession.setEmail(user.getEmail());
        // Runs last, once the user and its name and email are stored.
        ApiProvider.getInstance().resetSession();
    }
}
