/*
 * Every accessor reopens one private SharedPreferences file through prefs() and writes with
 * apply(), so a write is seen by the next read in this process even before it reaches disk.
 * Objects go through a shared Gson as JSON, and an absent or unreadable value reads as null. Many
 * public methods are aliases that reach the same key through a single getter or setter. The only
 * in-memory state is sessionId, which a new process starts without, while beginSession also
 * persists launch times and a session count.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.SavedSearch;
import com.norravia.olx.model.UserAdditionalProperties;
import com.norravia.olx.model.autcomplete.Suggestion;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The signed-in user, the chosen location and the app's small persistent flags, kept in one
 * SharedPreferences file. Objects are stored as JSON. AppPreferences and UserPreferences are the
 * same store under other names.
 */
public class UserSession {

    /**
     * Every key below lives in this one file, so renaming it leaves all stored values behind.
     */
    private static final String PREFS = "user_session";

    /**
     * Skips fields annotated with GsonExclude or declared with an android.* type, and whole
     * classes annotated with GsonExclude; such fields come back null or default after a save and
     * load.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(GsonExclude.class) != null || f.getDeclaredClass().getName().startsWith("android.");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return clazz.getAnnotation(GsonExclude.class) != null;
        }
    }).create();

    /**
     * Created lazily without locking; the only instance method, getCountry, reads the same static
     * store, so every instance behaves alike.
     */
    private static UserSession instance;
    /**
     * Null until beginSession, set back to null by clearSession; it is never written to the
     * preferences.
     */
    private static String sessionId;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Null when no location is stored or the location has no country.
     */
    public Country getCountry() {
        ResolvedLocation location = getLocation();
        return location == null ? null : location.getCountry();
    }

    /**
     * Android hands back the same cached SharedPreferences object for the same name, so calling
     * this on every access does not reopen the file.
     */
    private static SharedPreferences prefs() {
        return LeChuckApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives null, and so does JSON that Gson rejects with a RuntimeException, so a
     * corrupt value reads like an absent one but stays stored until it is overwritten.
     */
    private static <T> T getObject(String key, Type type) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Null removes the key instead of storing the text null, so the next getObject returns null.
     */
    private static void putObject(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, GSON.toJson(value)).apply();
        }
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // --- generic values

    public static String getString(String key, String defaultValue) {
        // Raw access to any key; SharedPreferences throws ClassCastException if the key holds a
        // value of another type, such as a boolean flag.
        return prefs().getString(key, defaultValue);
    }

    public static String getPreference(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The default is returned only when the key is absent.
     */
    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    // --- user

    public static User getUser() {
        // Deserialised anew on each call, so changes to the returned User are kept only once it is
        // passed to saveUser.
        return getObject("user", User.class);
    }

    public static User getCurrentUser() {
        return getUser();
    }

    public static User getLoggedUser() {
        return getUser();
    }

    /**
     * Passing null removes the stored user, which is what makes isLoggedIn false.
     */
    public static void saveUser(User user) {
        putObject("user", user);
    }

    public static void setUser(User user) {
        saveUser(user);
    }

    public static void setCurrentUser(User user) {
        saveUser(user);
    }

    public static void updateUser(User user) {
        saveUser(user);
    }

    /**
     * True only while a user JSON is stored and parses; an unreadable one counts as logged out.
     */
    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    public static boolean isRegisteredUser() {
        return isLoggedIn();
    }

    public static String getUserId() {
        User user = getUser();
        return user == null ? null : user.getId();
    }

    /**
     * Falls back to the device id from DeviceInfo when nobody is logged in.
     */
    public static String getUserIdentifier() {
        User user = getUser();
        return user != null ? user.getId() : DeviceInfo.getUniqueId();
    }

    /**
     * With a stored user only the user's token counts, so a logged-in user whose token is null
     * yields null even when session_token is set.
     */
    public static String getAccessToken() {
        User user = getUser();
        return user == null ? getString("session_token", null) : user.getToken();
    }

    public static String getSessionToken() {
        return getAccessToken();
    }

    /**
     * Writes the standalone key and then copies the token into the stored user, so getAccessToken
     * returns it whether or not someone is logged in.
     */
    public static void setSessionToken(String token) {
        putString("session_token", token);
        User user = getUser();
        if (user != null) {
            user.setToken(token);
            saveUser(user);
        }
    }

    /**
     * Only two levels exist: 0 without a stored user, 1 with one.
     */
    public static int getUserLevel() {
        return getUser() == null ? 0 : 1;
    }

    /**
     * Never null: a missing or unreadable value gives a fresh object, which is not saved until
     * setAdditionalProperties is called.
     */
    public static UserAdditionalProperties getAdditionalProperties() {
        UserAdditionalProperties properties = getObject("additional_properties", UserAdditionalProperties.class);
        return properties == null ? new UserAdditionalProperties() : properties;
    }

    public static UserAdditionalProperties getUserAdditionalProperties() {
        return getAdditionalProperties();
    }

    public static void setAdditionalProperties(UserAdditionalProperties properties) {
        putObject("additional_properties", properties);
    }

    public static void setUserAdditionalProperties(UserAdditionalProperties properties) {
        setAdditionalProperties(properties);
    }

    public static void saveUserAdditionalProperties(UserAdditionalProperties properties) {
        setAdditionalProperties(properties);
    }

    /**
     * Written here, but none of the getters in this class reads facebook_linked back.
     */
    public static void setFacebookLinked(boolean linked) {
        putBoolean("facebook_linked", linked);
    }

    // --- contact data

    public static String getEmail() {
        // The stored user's email wins when it is non-empty, so setEmail has no visible effect
        // while that user has an email.
        User user = getUser();
        if (user != null && !TextUtils.isEmpty(user.getEmail())) {
            return user.getEmail();
        }
        return getString("email", null);
    }

    public static void setEmail(String email) {
        putString("email", email);
    }

    public static void saveEmail(String email) {
        setEmail(email);
    }

    public static String getUserEmail() {
        return getEmail();
    }

    public static String getUserEmail(Context context) {
        return getSavedEmail(context);
    }

    /**
     * Adds a third fallback: user email, then the email key, then the first device account that
     * looks like an address.
     */
    public static String getSavedEmail(Context context) {
        String email = getEmail();
        return TextUtils.isEmpty(email) ? getDeviceEmail(context) : email;
    }

    public static String getDeviceEmail(Context context) {
        try {
            // Accounts are checked in the order AccountManager returns them, and only names
            // matching the email pattern qualify.
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            // no permission to read the accounts
        }
        // Reached both when no account matches and when reading accounts is not permitted.
        return null;
    }

    public static String getContactEmail(Context context) {
        return getSavedEmail(context);
    }

    public static void setContactEmail(String email) {
        setEmail(email);
    }

    /**
     * Precedence opposite to getEmail: the stored username key wins, and the user's own username
     * is used only when that key is empty.
     */
    public static String getUserName() {
        String name = getString("username", null);
        User user = getUser();
        return TextUtils.isEmpty(name) && user != null ? user.getUsername() : name;
    }

    public static void setUsername(String name) {
        putString("username", name);
    }

    public static void saveName(String name) {
        setUsername(name);
    }

    public static void setContactName(String name) {
        setUsername(name);
    }

    public static String getContactName() {
        return getUserName();
    }

    /**
     * Chain of fallbacks: my_name, then the username key, then the stored user's username.
     */
    public static String getMyName() {
        String name = getString("my_name", null);
        return TextUtils.isEmpty(name) ? getUserName() : name;
    }

    public static void setMyName(String name) {
        putString("my_name", name);
    }

    public static void setMyNickname(String nickname) {
        putString("my_nickname", nickname);
    }

    /**
     * Read only from the phone key; the stored user is never consulted.
     */
    public static String getUserPhone() {
        return getString("phone", null);
    }

    public static String getMyPhone() {
        return getUserPhone();
    }

    public static String getContactPhone() {
        return getUserPhone();
    }

    public static void setPhone(String phone) {
        putString("phone", phone);
    }

    public static void savePhone(String phone) {
        setPhone(phone);
    }

    public static void setContactPhone(String phone) {
        setPhone(phone);
    }

    /**
     * True for a logged-in user once either the user or the email key supplies an email.
     */
    public static boolean isContactLocked() {
        return isLoggedIn() && !TextUtils.isEmpty(getEmail());
    }

    // --- location

    public static ResolvedLocation getLocation() {
        // Parsed fresh on each call, as with getUser.
        return getObject("location", ResolvedLocation.class);
    }

    public static ResolvedLocation getResolvedLocation() {
        return getLocation();
    }

    public static ResolvedLocation getUserLocation() {
        return getLocation();
    }

    public static ResolvedLocation getSelectedLocation() {
        return getLocation();
    }

    public static ResolvedLocation getSavedLocation() {
        return getLocation();
    }

    public static ResolvedLocation getStoredLocation() {
        return getLocation();
    }

    public static ResolvedLocation getCurrentLocation() {
        return getLocation();
    }

    /**
     * Despite its name, returns the whole ResolvedLocation; the country is reached through
     * getCountry of the result.
     */
    public static ResolvedLocation getCurrentCountry() {
        return getLocation();
    }

    public static ResolvedLocation getProfile() {
        return getLocation();
    }

    public static ResolvedLocation getCurrentProfile() {
        return getLocation();
    }

    public static ResolvedLocation getCurrentSite() {
        return getLocation();
    }

    public static void setLocation(ResolvedLocation location) {
        // The old value is read before putObject overwrites it, otherwise the city comparison
        // would see the new location on both sides.
        ResolvedLocation old = getLocation();
        // The flag is raised only when both the old and the new location have a city and their ids
        // differ; nothing here clears it, which takes setCityLocationChanged(false).
        if (old != null && location != null && old.getCity() != null && location.getCity() != null
                && old.getCity().getId() != location.getCity().getId()) {
            setCityLocationChanged(true);
        }
        // A null location removes the key, leaving the counter and the flag untouched.
        putObject("location", location);
        if (location != null) {
            // Counts every non-null save, even when the location is unchanged; a count of 2
            // becomes 3.
            putInt("resolved_location_count", getResolvedLocationCount() + 1);
        }
    }

    public static void setResolvedLocation(ResolvedLocation location) {
        setLocation(location);
    }

    public static void saveResolvedLocation(ResolvedLocation location) {
        setLocation(location);
    }

    /**
     * Fills in the default location only when none is stored; if no default is stored either,
     * setLocation(null) just removes an absent key.
     */
    public static void refreshLocation() {
        ResolvedLocation location = getLocation();
        if (location == null) {
            setLocation(getDefaultLocation());
        }
    }

    public static int getResolvedLocationCount() {
        return getInt("resolved_location_count", 0);
    }

    public static boolean isLocationSet() {
        return getLocation() != null;
    }

    public static boolean hasCountry() {
        ResolvedLocation location = getLocation();
        return location != null && location.getCountry() != null;
    }

    public static boolean hasCity() {
        ResolvedLocation location = getLocation();
        return location != null && location.getCity() != null;
    }

    public static void setLocationRequired(boolean required) {
        putBoolean("location_required", required);
    }

    /**
     * Kept under its own key, apart from the chosen location.
     */
    public static ResolvedLocation getDefaultLocation() {
        return getObject("default_location", ResolvedLocation.class);
    }

    public static void setDefaultLocation(ResolvedLocation location) {
        putObject("default_location", location);
    }

    /**
     * Returns 0,0 whenever the city or its coordinates are missing, which callers cannot tell from
     * a real point; isMapViewEnabled tests the same condition.
     */
    public static LatLng getDefaultCoordinates() {
        ResolvedLocation location = getLocation();
        if (location != null && location.getCity() != null && location.getCity().getCoordinates() != null) {
            return new LatLng(location.getCity().getCoordinates().getLatitude(), location.getCity().getCoordinates().getLongitude());
        }
        return new LatLng(0, 0);
    }

    /**
     * Null without a location or a country; otherwise the value of the country's getUrl.
     */
    public static String getCountryCode() {
        ResolvedLocation location = getLocation();
        return location == null || location.getCountry() == null ? null : location.getCountry().getUrl();
    }

    public static Address getAddress() {
        return getAddress("address");
    }

    public static void setAddress(Address address) {
        putAddress("address", address);
    }

    public static void setLastKnownPosition(Address address) {
        putAddress("last_known_position", address);
    }

    public static void setLastKnownLocation(Address address) {
        setLastKnownPosition(address);
    }

    /**
     * The stored text is Base64 of the Address's Parcel bytes; a value that is not valid Base64
     * makes decode throw, and that exception reaches the caller.
     */
    private static Address getAddress(String key) {
        String data = getString(key, null);
        if (data == null) {
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it must be rewound
            // before createFromParcel reads.
            parcel.setDataPosition(0);
            return Address.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally so the pooled Parcel is returned even when reading fails.
            parcel.recycle();
        }
    }

    /**
     * Null removes the key; otherwise the address is marshalled to bytes and stored through
     * putString as Base64.
     */
    private static void putAddress(String key, Address address) {
        if (address == null) {
            prefs().edit().remove(key).apply();
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            address.writeToParcel(parcel, 0);
            putString(key, Base64.encodeToString(parcel.marshall(), Base64.DEFAULT));
        } finally {
            parcel.recycle();
        }
    }

    public static boolean isAutoLocationEnabled() {
        // Enabled by default until a value has been saved.
        return getBoolean("auto_location", true);
    }

    public static boolean isAutolocationEnabled() {
        return isAutoLocationEnabled();
    }

    public static void setAutoLocation(boolean enabled) {
        putBoolean("auto_location", enabled);
    }

    public static boolean isCityLocationChanged() {
        return getBoolean("city_location_changed", false);
    }

    public static void setCityLocationChanged(boolean changed) {
        putBoolean("city_location_changed", changed);
    }

    public static boolean isMapViewEnabled() {
        ResolvedLocation location = getLocation();
        return location != null && location.getCity() != null && location.getCity().getCoordinates() != null;
    }

    public static boolean isMapViewAvailable() {
        return isMapViewEnabled();
    }

    public static String getDeeplinkUrl() {
        return getString("deeplink_url", null);
    }

    public static void setDeeplinkUrl(String url) {
        putString("deeplink_url", url);
    }

    /**
     * A link's location, kept for LocationResolver: with no location resolved yet, a new one is
     * handed to it (DeeplinkLocationEvent) once the caller has returned.
     */
    public static void setDeeplinkLocation(String location) {
        // Decided before putString, since afterwards the link would always equal the stored URL;
        // the event fires only with no location resolved, a non-empty link and a link different
        // from the one stored.
        boolean resolve = getLocation() == null && !TextUtils.isEmpty(location) && !location.equals(getDeeplinkUrl());
        putString("deeplink_url", location);
        if (resolve) {
            // Posted through the main looper, so the event is delivered on the main thread
            // whatever thread calls this.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new DeeplinkLocationEvent()));
        }
    }

    // --- onboarding and app state

    public static void setOnboardingCompleted(boolean completed) {
        putBoolean("onboarding_completed", completed);
    }

    public static boolean shouldShowSplash() {
        // True while onboarding is not completed or no location is stored; both are needed to skip
        // the splash.
        return !getBoolean("onboarding_completed", false) || getLocation() == null;
    }

    public static boolean hasSeenOnboarding() {
        // Reads wallet_onboarding_seen, a flag separate from onboarding_completed.
        return getBoolean("wallet_onboarding_seen", false);
    }

    public static boolean isOnboardingShown() {
        return hasSeenOnboarding();
    }

    public static boolean isWalletOnboardingShown() {
        return hasSeenOnboarding();
    }

    public static void setOnboardingSeen(boolean seen) {
        putBoolean("wallet_onboarding_seen", seen);
    }

    public static boolean hasSeenWallet() {
        // Defaults to false.
        return getBoolean("wallet_seen", false);
    }

    public static boolean isItemsFaqEnabled() {
        // Defaults to true, so the FAQ shows until setShowFaq(false) is called.
        return getBoolean("show_faq", true);
    }

    public static void setShowFaq(boolean show) {
        putBoolean("show_faq", show);
    }

    public static boolean shouldShowSavedSearchCard() {
        // Stored inverted as hidden, with a default of false, so the card shows until it is
        // hidden.
        return !getBoolean("saved_searches_card_hidden", false);
    }

    public static void setSavedSearchesCardHidden(boolean hidden) {
        putBoolean("saved_searches_card_hidden", hidden);
    }

    public static boolean shouldClearHomeTask() {
        // Defaults to true when the key is absent.
        return getBoolean("clear_home_task", true);
    }

    public static boolean isInboxLoaded() {
        // Not a preference: asks the live XMPP service, and answers false while the service is
        // null.
        XmppConnectionService service = LeChuckApplication.getInstance().getXmppService();
        return service != null && service.isHistoryLoaded();
    }

    public static void setActiveConversation(String threadId) {
        putString("active_conversation", threadId);
    }

    public static void setLastActivity(long time) {
        prefs().edit().putLong("last_activity", time).apply();
    }

    public static int getEnvironment() {
        return getInt("environment", 0);
    }

    public static void setEnvironment(int environment) {
        putInt("environment", environment);
    }

    public static String getLocale() {
        // Taken from the JVM default locale at call time, for example en_US.
        return Locale.getDefault().toString();
    }

    public static String getOperatorCode() {
        TelephonyManager manager = (TelephonyManager) LeChuckApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is unavailable.
        return manager == null ? null : manager.getNetworkOperator();
    }

    public static String getInstallationId() {
        // Created on first use and persisted, so the id stays the same until the app's data is
        // cleared.
        String id = getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            putString("installation_id", id);
        }
        return id;
    }

    public static String getRefIdPrefix() {
        // The installation id with a hyphen appended.
        return getInstallationId() + "-";
    }

    public static String getStoredApkVersion() {
        return getString("apk_version", null);
    }

    public static void setStoredApkVersion(String version) {
        putString("apk_version", version);
    }

    public static void setApkVersionChanged(boolean changed) {
        putBoolean("apk_version_changed", changed);
    }

    public static String getFirstListingDate() {
        return getString("first_listing_date", null);
    }

    public static String getFirstPostDate() {
        return getString("first_post_date", null);
    }

    public static void setFirstPostDate(String date) {
        putString("first_post_date", date);
    }

    public static String getLastCheckedDate() {
        return getString("last_checked_date", null);
    }

    public static void setLastCheckedDate(String date) {
        putString("last_checked_date", date);
    }

    // --- advertising id

    public static String getAdvertisingId() {
        // Null until setAdvertisingId has stored a value.
        return getString("advertising_id", null);
    }

    public static void setAdvertisingId(String advertisingId) {
        putString("advertising_id", advertisingId);
    }

    public static String getAdvertiserId() {
        return getAdvertisingId();
    }

    public static String getGaid() {
        return getAdvertisingId();
    }

    public static String getGoogleAdvertisingId() {
        return getAdvertisingId();
    }

    public static boolean isAdvertisingIdEnabled() {
        // Enabled simply means some id is stored.
        return getAdvertisingId() != null;
    }

    public static boolean isAdvertisingOptOut() {
        // Defaults to false.
        return getBoolean("advertising_opt_out", false);
    }

    public static boolean isLimitAdTrackingEnabled() {
        return isAdvertisingOptOut();
    }

    // --- tracking session

    public static void beginSession() {
        long now = System.currentTimeMillis();
        // The launch before this one moves into previous_launch before now is recorded, so
        // getDaysSinceLastLaunch measures from that earlier launch rather than from this one.
        long last = prefs().getLong("last_launch", 0);
        // A new in-memory id for every call, even within one process.
        sessionId = UUID.randomUUID().toString();
        // The count is read before this edit is applied; a first call stores 1, and a second
        // stores 2.
        prefs().edit().putLong("previous_launch", last).putLong("last_launch", now)
                .putInt("session_count", getSessionPosition() + 1).apply();
    }

    public static void clearSession() {
        // Only the in-memory id is cleared; launch times and the session count stay.
        sessionId = null;
    }

    public static boolean isSessionActive() {
        return sessionId != null;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static int getSessionPosition() {
        return getInt("session_count", 0);
    }

    public static boolean isFirstAppLaunch() {
        // Counts 0 (beginSession never called) and 1 (first session) as a first launch.
        return getSessionPosition() <= 1;
    }

    public static int getDaysSinceLastLaunch() {
        long previous = prefs().getLong("previous_launch", 0);
        // Zero before any earlier launch is recorded.
        if (previous == 0) {
            return 0;
        }
        // Whole days, truncated: 36 hours since the previous launch gives 1.
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - previous);
    }

    public static boolean isInstallTracked() {
        return getBoolean("install_tracked", false);
    }

    public static void setInstallTracked(boolean tracked) {
        putBoolean("install_tracked", tracked);
    }

    public static boolean isSessionTracked() {
        return getBoolean("session_tracked", false);
    }

    public static void setSessionTracked(boolean tracked) {
        putBoolean("session_tracked", tracked);
    }

    public static boolean isCompanionActivated() {
        return getBoolean("companion_activated", false);
    }

    public static void setCompanionActivated(boolean activated) {
        putBoolean("companion_activated", activated);
    }

    // --- searches, counters and caches

    public static int getSearchCount() {
        return getInt("search_count", 0);
    }

    public static void incrementSearchCount() {
        // Read and then written with apply; the count starts at 0.
        putInt("search_count", getSearchCount() + 1);
    }

    public static FrequencyCounter getCategoryCounter() {
        // Never null: a fresh counter is returned and is not saved until saveCategoryCounter.
        FrequencyCounter counter = getObject("category_counter", FrequencyCounter.class);
        return counter == null ? new FrequencyCounter() : counter;
    }

    public static void saveCategoryCounter(FrequencyCounter counter) {
        putObject("category_counter", counter);
    }

    public static void setFrequencyCounter(FrequencyCounter counter) {
        saveCategoryCounter(counter);
    }

    public static Map<Integer, SavedSearch> getSavedSearches() {
        // The TypeToken carries the generic map type to Gson, which reads the Integer keys back
        // from JSON object keys.
        Map<Integer, SavedSearch> saved = getObject("saved_searches", new TypeToken<HashMap<Integer, SavedSearch>>(){}.getType());
        return saved == null ? new HashMap<Integer, SavedSearch>() : saved;
    }

    public static void saveSavedSearches(Map<Integer, SavedSearch> saved) {
        putObject("saved_searches", saved);
    }

    /** Newest first; stored oldest first, as SearchActivity.saveRecentSearch reverses and appends. */
    public static List<Suggestion> getRecentSearches() {
        List<Suggestion> recent = getObject("recent_searches", new TypeToken<ArrayList<Suggestion>>(){}.getType());
        if (recent == null) {
            return new ArrayList<Suggestion>();
        }
        // Reverses the freshly parsed list in place, so stored [a, b, c] comes back as [c, b, a];
        // saving that list back unchanged would store it newest first.
        Collections.reverse(recent);
        return recent;
    }

    public static void setRecentSearches(List<Suggestion> recentSearches) {
        putObject("recent_searches", recentSearches);
    }

    public static void clearSearchHistory(List<Suggestion> empty) {
        // Stores whatever list is passed; null removes the key.
        setRecentSearches(empty);
    }

    public static void resetSearch() {
        // search_query is only removed here; no getter in this class reads it.
        prefs().edit().remove("search_query").apply();
    }

    public static HashMap getTimestamps() {
        // Raw map whose values are Long, as the TypeToken declares; a missing key gives a new
        // empty map.
        HashMap timestamps = getObject("timestamps", new TypeToken<HashMap<String, Long>>(){}.getType());
        return timestamps == null ? new HashMap() : timestamps;
    }

    public static void setTimestamps(HashMap timestamps) {
        putObject("timestamps", timestamps);
    }

    public static Map<Long, String> getUnsentMessages() {
        // Keys are parsed back as Long from JSON object keys; a missing value gives an empty map.
        Map<Long, String> unsent = getObject("unsent_messages", new TypeToken<HashMap<Long, String>>(){}.getType());
        return unsent == null ? new HashMap<Long, String>() : unsent;
    }

    public static void saveUnsentMessages(Map<Long, String> unsent) {
        putObject("unsent_messages", unsent);
    }
}
