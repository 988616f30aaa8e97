package helpers;

import com.google.android.gms.maps.model.LatLng;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;

import java.util.Locale;

import unnamed.PushNotificationHelper;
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

    public static String getAdvertisingId() {
        return UserSession.getAdvertisingId();
    }

    /** The push channel (Urban Airship) this device receives on. */
    public static String getUaChannelId() {
        return PushNotificationHelper.getChannelId();
    }

    /** The coordinates of the user's city, the map's starting point. */
    public static LatLng getDefaultLatLng() {
        return UserSession.getDefaultCoordinates();
    }

    /** The ids of the user's city and of its region (state), or null before the user is located. */
    public static String getCityId() {
        ResolvedLocation location = UserSession.getLocation();
        return location == null || location.getCity() == null ? null : String.valueOf(location.getCity().getId());
    }

    public static String getRegionId() {
        ResolvedLocation location = UserSession.getLocation();
        return location == null || location.getState() == null ? null : String.valueOf(location.getState().getId());
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /** A locale from its code, as "en_IN" or "en-IN". */
    public static Locale getLocaleFor(String locale) {
        return Locale.forLanguageTag(locale.replace('_', '-'));
    }

    /** The posting experiments the user takes part in, by name, with their variant's text: the A/B stand-in runs none. */
    public static java.util.Map<String, String> getExperimentConfig() {
        return java.util.Collections.emptyMap();
    }

    /** The query of the posting title's suggestions; null while they are off, as here: this backend serves none. */
    public static java.util.Map<String, String> getSuggestionConfig() {
        return null;
    }

    /** The ids of the social accounts the user signed in with, kept on the session's user as the main version does. */
    public static void setFacebookId(String facebookId) {
        UserSession.putString("facebook_id", facebookId);
        User user = UserSession.getLoggedUser();
        if (user != null) {
            user.setFacebookId(facebookId);
            UserSession.updateUser(user);
        }
    }

    public static void setGoogleId(String googleId) {
        UserSession.putString("google_id", googleId);
        User user = UserSession.getLoggedUser();
        if (user != null) {
            user.setGoogleId(googleId);
            UserSession.updateUser(user);
        }
    }

    public static void saveGoogleId(String googleId) {
        setGoogleId(googleId);
    }

    /** When the home screen last showed its nudge. */
    public static void setHomeNudgeTime(long time) {
        UserSession.putString("home_nudge_time", String.valueOf(time));
    }

    public static void setOlxAutosPhone(String phone) {
        UserSession.putString("olx_autos_phone", phone);
    }
}
