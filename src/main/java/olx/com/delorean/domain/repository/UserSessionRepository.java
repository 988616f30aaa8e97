package olx.com.delorean.domain.repository;

/** The logged-in user as the later generation's code asks for it. */
public interface UserSessionRepository {

    boolean isUserLogged();

    /** The logged-in user's id, or null when nobody is logged in. */
    String getUserIdLogged();

    String getUserEmail();

    String getUserPhone();

    /** The session token the backend gave at login. */
    String getApiToken();
}
