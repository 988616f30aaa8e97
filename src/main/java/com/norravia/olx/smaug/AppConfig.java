/*
 * Static helpers around one private preferences file ("olx_config"): the chosen location, the
 * stored sign-in, the language, the rate-dialog counter and the first-post flag. saveLocation
 * writes the country keys that Session.getCountry reads back. Because of that, getSavedLocation,
 * Settings.getCountry and getCountryId only return a country once a save has stored one. The two
 * base URLs are the exception: they come from the default shared preferences and fall back to
 * string resources. Settings and Session read the same file on demand, so they always see the
 * latest values.
 */
package com.norravia.olx.smaug;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxApplication;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.smaug.model.City;
import com.norravia.olx.smaug.model.Country2;
import com.norravia.olx.smaug.model.State;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * The older generation's static configuration, kept in the "olx_config" preferences: the chosen
 * country (id, name, language) and the old market API credentials (OAuth token and secret, user
 * id).
 */
public class AppConfig {

    /**
     * Opened in private mode by getPreferences; every key below except the two base-URL keys lives
     * in this file.
     */
    public static final String PREFERENCES = "olx_config";
    public static final String COUNTRY_ID = "country_id";
    public static final String COUNTRY_NAME = "country_name";
    public static final String COUNTRY_LANGUAGE = "country_language";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String USER_ID = "user_id";

    public static final String COUNTRY_URL = "country_url";
    public static final String STATE_ID = "state_id";
    public static final String STATE_NAME = "state_name";
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String NEIGHBORHOOD = "neighborhood";
    public static final String ZIPCODE = "zipcode";
    public static final String LOCALE = "locale";
    public static final String RATE_COUNTER_DATE = "rate_counter_date";
    public static final String LAUNCH_COUNT = "launch_count";
    public static final String RATE_DIALOG_ENABLED = "rate_dialog_enabled";
    public static final String FIRST_POST = "first_post";
    public static final String TERMS_URL = "http://%s/terms";
    public static final String MARKET_BASE_URL = "market_base_url";
    public static final String OLD_SMAUG_BASE_URL = "old_smaug_base_url";

    /**
     * Debug logging, set at start by AnalyticsSetup.init.
     */
    public static boolean debug;

    /**
     * Same switch as debug, read by the older screens.
     */
    public static boolean DEBUG;

    /**
     * Logging is off in release builds: on unless the application is debuggable.
     */
    public static boolean isLoggingDisabled(Context context) {
        // Only the debuggable bit is tested. For example, a release build without FLAG_DEBUGGABLE
        // gives 0 after the mask, so the result is true and logging stays off.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The chosen country's id, or null when none is chosen yet.
     */
    public static String getCountryId() {
        // Uses the application instance, so callers need no Context; returns the stored text
        // unparsed.
        return getPreferences(OlxApplication.getInstance()).getString(COUNTRY_ID, null);
    }

    /**
     * The chosen country's id as a number, 0 when none is chosen yet.
     */
    public static int getCountryId(Context context) {
        String id = getPreferences(context).getString(COUNTRY_ID, null);
        // A missing or empty id gives 0. Any other text must be a decimal number, or parseInt
        // throws NumberFormatException.
        return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
    }

    public static Session getSession(Context context) {
        return new Session(context);
    }

    /**
     * The stored credentials, or null when nobody is signed in.
     */
    public static Credentials getCredentials(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String username = preferences.getString(USERNAME, null);
        // Only the username decides whether someone is signed in; the password and user id may
        // still be null in the result.
        if (username == null) {
            return null;
        }
        return new Credentials(username, preferences.getString(PASSWORD, null),
                preferences.getString(USER_ID, null));
    }

    /**
     * The market API's base URL: the "market_base_url" setting, else the app's default.
     */
    public static String getMarketUrl(Context context) {
        // Read from the default shared preferences, not olx_config. An empty string falls back to
        // the resource just as a missing one does.
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(MARKET_BASE_URL, null);
        return TextUtils.isEmpty(url) ? context.getString(R.string.market_base_url) : url;
    }

    /**
     * The first Smaug client's base URL: the "old_smaug_base_url" setting, else the app's default.
     */
    public static String getSmaugUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(OLD_SMAUG_BASE_URL, null);
        return TextUtils.isEmpty(url) ? context.getString(R.string.old_smaug_base_url) : url;
    }

    public static String getAcceptLanguage(Context context) {
        String language = getPreferences(context).getString(COUNTRY_LANGUAGE, null);
        // The chosen country's language wins; when none is stored, the device locale's language
        // code (such as "en") is used.
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public static String getUserAgent(Context context) {
        String version;
        try {
            // When the package can't be found, the version is empty and the string keeps its
            // shape: package, "/", version, then Android release and device model in parentheses.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static void savePreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The country, language and city of the stored location, for tracking.
     */
    public static Settings getInstance(Context context) {
        // Returns a fresh Settings on each call, exactly like getSettings; nothing is cached.
        return new Settings(context);
    }

    public static Settings getSettings(Context context) {
        return new Settings(context);
    }

    /**
     * Stores the chosen location; a null state or city clears it.
     */
    public static void saveLocation(Context context, Country2 country, State state, City city,
            String neighborhood, String zipcode) {
        // All keys go through one editor and a single apply, so readers never see a half-written
        // location.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null country leaves the previous country keys in place, unlike state and city, which
        // are removed when null.
        if (country != null) {
            editor.putString(COUNTRY_ID, country.getId());
            editor.putString(COUNTRY_NAME, country.getName());
            editor.putString(COUNTRY_LANGUAGE, country.getLanguage());
            editor.putString(COUNTRY_URL, country.getUrl());
        }
        if (state != null) {
            editor.putInt(STATE_ID, state.getId()).putString(STATE_NAME, state.getName());
        } else {
            editor.remove(STATE_ID).remove(STATE_NAME);
        }
        if (city != null) {
            editor.putInt(CITY_ID, city.getId()).putString(CITY_NAME, city.getName());
        } else {
            editor.remove(CITY_ID).remove(CITY_NAME);
        }
        // Always written; SharedPreferences treats putString with null as removing the key.
        editor.putString(NEIGHBORHOOD, neighborhood).putString(ZIPCODE, zipcode);
        editor.apply();
    }

    /**
     * The stored location, or null when no country is chosen yet.
     */
    public static AdLocation getSavedLocation(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // The country comes from Session, so without a stored country id the whole location is
        // null even if state or city keys remain.
        Country2 country = getSession(context).load();
        if (country == null) {
            return null;
        }
        AdLocation location = new AdLocation();
        location.setCountry(country);
        // contains is checked first because getInt defaults to 0, which would make a missing state
        // look like a state with id 0; the city check works the same way.
        if (preferences.contains(STATE_ID)) {
            location.setState(new State(preferences.getInt(STATE_ID, 0), preferences.getString(STATE_NAME, null)));
        }
        if (preferences.contains(CITY_ID)) {
            location.setCity(new City(preferences.getInt(CITY_ID, 0), preferences.getString(CITY_NAME, null)));
        }
        location.setNeighborhood(preferences.getString(NEIGHBORHOOD, null));
        location.setZipcode(preferences.getString(ZIPCODE, null));
        return location;
    }

    /**
     * The country, state and city Smaug finds at the coordinates (GET /locations/gps); null when
     * it finds none or can't be reached.
     */
    public static AdLocation resolveGpsLocation(Context context, double latitude, double longitude) {
        // Calls Smaug synchronously through the shared client. A null response, an unsuccessful
        // one, or one without a country all give null.
        com.norravia.olx.api.smaug.model.Location found = SmaugApi.getInstance().getLocationGPS(latitude, longitude);
        if (found == null || !found.isSuccess() || found.getCountry() == null) {
            return null;
        }
        AdLocation location = new AdLocation();
        // Country ids are kept as strings, as elsewhere here. This response gives no language, so
        // it is left null.
        Country2 country = new Country2(String.valueOf(found.getCountry().getId()), found.getCountry().getName(), null);
        country.setUrl(found.getCountry().getUrl());
        location.setCountry(country);
        if (found.getState() != null) {
            location.setState(new State(found.getState().getId(), found.getState().getName()));
        }
        if (found.getCity() != null) {
            // The city gets the query coordinates, not any from the response.
            location.setCity(new City(found.getCity().getId(), found.getCity().getName(), latitude, longitude));
        }
        // Exactly (0, 0) counts as no coordinates, because setCoordinates sets its flag only when
        // either value is non-zero.
        location.setCoordinates(latitude, longitude);
        return location;
    }

    public static AdLocation getLocation(Context context) {
        AdLocation location = getSavedLocation(context);
        // Never null: an empty AdLocation stands in when no country is stored.
        return location == null ? new AdLocation() : location;
    }

    /**
     * The location a new ad starts with: the stored one.
     */
    public static AdLocation getDefaultLocation(Context context) {
        // Unlike getLocation, this returns null when no country is stored.
        return getSavedLocation(context);
    }

    /**
     * The signed-in user, or null.
     */
    public static User2 getCurrentUser(Context context) throws IOException {
        Credentials credentials = getCredentials(context);
        if (credentials == null) {
            return null;
        }
        // Built from the stored credentials on every call; nothing is cached.
        return new User2(credentials.getUsername(), credentials.getPassword(), credentials.getUserId());
    }

    public static User2 getCurrentUser() {
        Credentials credentials = getCredentials(OlxApplication.getInstance());
        // Same result as getCurrentUser(Context), but uses the application instance.
        return credentials == null ? null : new User2(credentials.getUsername(), credentials.getPassword(), credentials.getUserId());
    }

    public static User2 getUser(Context context) throws IOException {
        return getCurrentUser(context);
    }

    public static User2 getUserData(Context context) throws IOException {
        return getCurrentUser(context);
    }

    /**
     * Remembers the signed-in user.
     */
    public static void saveCredentials(Context context, String username, String password, String userId) {
        // The three values are saved in one apply. getCredentials keys on username, so saving a
        // null username reads back as signed out.
        getPreferences(context).edit().putString(USERNAME, username).putString(PASSWORD, password)
                .putString(USER_ID, userId).apply();
    }

    public static void clearUser(Context context) {
        // Removing the username alone would already make getCredentials return null; all three
        // keys are cleared so no stale password or id remains.
        getPreferences(context).edit().remove(USERNAME).remove(PASSWORD).remove(USER_ID).apply();
    }

    /**
     * The terms page of the country's site.
     */
    public static String getTermsUrl(Context context, Country2 country) {
        String host = country == null || TextUtils.isEmpty(country.getUrl()) ? context.getPackageName() : country.getUrl();
        return String.format(TERMS_URL, host);
    }

    public static String getLanguage(Context context) {
        return getAcceptLanguage(context);
    }

    public static String getLanguageName(Context context) {
        // The language is named in its own terms. For example, "es" gives "español" and "de" gives
        // "Deutsch".
        Locale locale = new Locale(getAcceptLanguage(context));
        return locale.getDisplayLanguage(locale);
    }

    /**
     * "default" or language[_country[_variant]]; null when never set.
     */
    public static String getLocaleSetting(Context context) {
        return getPreferences(context).getString(LOCALE, null);
    }

    public static void saveLocaleSetting(Context context, String localeSetting) {
        getPreferences(context).edit().putString(LOCALE, localeSetting).apply();
    }

    public static boolean isMapsLibraryMissing(Context context) {
        try {
            // Probes for the maps library's class by reflection; its absence is the only case that
            // returns true.
            Class.forName("com.google.android.maps.MapActivity");
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /**
     * True the first time only.
     */
    public static boolean isFirstTimePost(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Reading also clears the flag: the first call returns true and stores false, and every
        // later call returns false.
        boolean first = preferences.getBoolean(FIRST_POST, true);
        if (first) {
            preferences.edit().putBoolean(FIRST_POST, false).apply();
        }
        return first;
    }

    /**
     * The day the rate counter started, as "dayOfYear-year"; started today when never set.
     */
    public static String getRateCounterDate(Context context) {
        // Starts the counter the first time it is read. apply updates the in-memory preferences at
        // once, so the re-read below sees the new date.
        String date = getPreferences(context).getString(RATE_COUNTER_DATE, null);
        if (date == null) {
            resetRateCounter(context);
            date = getPreferences(context).getString(RATE_COUNTER_DATE, null);
        }
        return date;
    }

    public static void resetRateCounter(Context context) {
        Calendar today = Calendar.getInstance();
        // The stored date is the day of year, a dash, then the year; the 45th day gives "45-"
        // followed by the year. The launch count is zeroed in the same write.
        getPreferences(context).edit()
                .putString(RATE_COUNTER_DATE, today.get(Calendar.DAY_OF_YEAR) + "-" + today.get(Calendar.YEAR))
                .putInt(LAUNCH_COUNT, 0).apply();
    }

    public static int getLaunchCount(Context context) {
        // 0 until something stores a count; resetRateCounter sets it back to 0.
        return getPreferences(context).getInt(LAUNCH_COUNT, 0);
    }

    public static boolean isRateDialogEnabled(Context context) {
        // True unless a false value was stored, for example with savePreference(context,
        // RATE_DIALOG_ENABLED, false).
        return getPreferences(context).getBoolean(RATE_DIALOG_ENABLED, true);
    }

    /**
     * The message of the push that opened the screen, null when there is none.
     */
    public static String readPushPayload(Activity activity) throws IOException {
        // A missing intent or a missing "payload" extra both give null.
        return activity.getIntent() == null ? null : activity.getIntent().getStringExtra("payload");
    }

    /**
     * Coming back from a reply notification: its notification is done.
     */
    public static void handleReplyReturn(Context context) {
        clearReplyNotifications(context);
    }

    /**
     * The push service shows each message as notification 0.
     */
    public static void clearNotification(Context context, String tag) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel(tag, 0) only matches a notification posted with that tag, and cancel(0) matches
        // one posted without a tag, so both are cancelled.
        manager.cancel(tag, 0);
        manager.cancel(0);
    }

    public static void clearPushNotification(Context context, String tag) {
        clearNotification(context, tag);
    }

    /**
     * Cancels the untagged notification 0, the same one clearReplyNotifications cancels, so each
     * also removes any other untagged notification with that id.
     */
    public static void clearCommentNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }

    public static void clearReplyNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }

    /**
     * The stored location's values used by tracking.
     */
    public static class Settings {

        /**
         * Only the context is kept; every getter reads the preferences again, so values follow the
         * latest save.
         */
        private final Context context;

        Settings(Context context) {
            this.context = context;
        }

        public Country2 getCountry() {
            return getSession(context).load();
        }

        public String getCountryCode() {
            Country2 country = getCountry();
            return country == null ? null : country.getId();
        }

        public String getLanguageCode() {
            return getAcceptLanguage(context);
        }

        public int getCountryId() {
            return AppConfig.getCountryId(context);
        }

        public int getCityId() {
            // 0 when no city is stored, because getInt falls back to its default.
            return getPreferences(context).getInt(CITY_ID, 0);
        }
    }

    /**
     * The user's session settings: the chosen country.
     */
    public static class Session {

        /**
         * Fetched once here; getCountry still sees later edits, since the preferences object
         * reflects them.
         */
        private final SharedPreferences preferences;

        Session(Context context) {
            preferences = getPreferences(context);
        }

        /**
         * The chosen country, or null when none is chosen yet.
         */
        public Country2 getCountry() {
            String id = preferences.getString(COUNTRY_ID, null);
            // The id alone decides whether a country exists; the name, language and url read after
            // it may each be null.
            if (id == null) {
                return null;
            }
            Country2 country = new Country2(id, preferences.getString(COUNTRY_NAME, null),
                    preferences.getString(COUNTRY_LANGUAGE, null));
            country.setUrl(preferences.getString(COUNTRY_URL, null));
            return country;
        }

        public Country2 load() {
            return getCountry();
        }
    }

    /**
     * Holds the three stored sign-in strings unchanged; only getCredentials creates it, and only
     * when a username exists.
     */
    public static class Credentials {

        private final String username;
        private final String password;
        private final String userId;

        Credentials(String username, String password, String userId) {
            this.username = username;
            this.password = password;
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getUserId() {
            return userId;
        }
    }
}
