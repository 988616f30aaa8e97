package unnamed;

import com.norravia.olx.api.smaug.model.User;

/**
 * The session and preferences store under its other name: every member is UserSession's but the
 * current user, which for a visitor is one known by the session's country alone (the city list
 * falls back to the current user's country).
 */
public class AppPreferences extends UserSession {

    public static User getCurrentUser() {
        User user = getUser();
        if (user == null && hasCountry()) {
            user = new User();
            user.setCountryId(getLocation().getCountry().getId());
        }
        return user;
    }
}
