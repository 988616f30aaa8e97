package olx.com.delorean.domain.repository;

import com.syletia.panamera.domain.users.common.entity.MyUserToken;
import com.syletia.panamera.domain.users.common.entity.User;

/** The logged-in user as the later generation's code asks for it. */
public interface UserSessionRepository {

    boolean isUserLogged();

    /** The logged-in user, or null when nobody is logged in. */
    User getLoggedUser();

    /** The logged-in user's id, or null when nobody is logged in. */
    String getUserIdLogged();

    /** The same id, under the name the inspection consent asks for it. */
    default String getUserId() {
        return getUserIdLogged();
    }

    String getUserEmail();

    String getUserPhone();

    /** Whether the logged-in user has a verified phone. */
    boolean hasPhoneVerification();

    String getLoginUserName();

    /** The session token the backend gave at login. */
    MyUserToken getApiToken();

    String getDeviceToken(String defaultToken);

    /** Takes the user as the backend returns it now (e.g. after a KYC upload) as the logged-in one. */
    void setUser(User user);

    /** Forgets the logged-in user on this device. */
    void logout();

    /** Takes the user the backend answered to a login (as JSON, with their token) as the logged-in one. */
    void logIn(String userJson);
}
