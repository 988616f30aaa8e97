package helpers;

import unnamed.UserSession;

/** Static access to the logged-in user for the later screens: the main version's session (unnamed.UserSession). */
public final class UserIdentity {

    private UserIdentity() {
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static boolean isUserLogged() {
        return UserSession.isLoggedIn();
    }

    public static String getUserId() {
        return UserSession.getUserId();
    }
}
