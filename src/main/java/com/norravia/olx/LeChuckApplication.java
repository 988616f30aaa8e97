/*
 * Serves as the process-wide application object and holds the shared in-memory state that screens
 * reach through static or instance getters. That state covers the current search context and
 * results, the anonymous user's favorite ids, a single background worker, cached items, and the
 * foreground state. It also owns the binding to the XMPP chat service: ChatManager starts the
 * service and asks for the bind, the service connection stores the bound service, and isChatReady
 * reports whether that has happened. Many methods are thin aliases that forward to UserSession,
 * ApiProvider or one another.
 */
package com.norravia.olx;

import application.AppContext;
import di.AppComponent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.norravia.olx.activity.OlxApplication;
import com.norravia.olx.api.smaug.arguments.ItemArguments;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.ResolvedLocation;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityLifecycleCounter;
import unnamed.AdRequestBuilder;
import unnamed.ApiProvider;
import unnamed.ImageLoaderHelper;
import unnamed.ItemData;
import unnamed.LocationResolver;
import unnamed.Tracking;
import unnamed.UserSession;

/**
 * The application: a process-wide context, a background worker, the in-memory favorites of the
 * anonymous user, the last searched category, the foreground state and the XMPP chat service.
 * Built on the older OlxApplication, so OlxApplication.getInstance() is this same object.
 */
public class LeChuckApplication extends OlxApplication implements androidx.work.Configuration.Provider {

    /**
     * This field is null until onCreate runs, so every static getter and every static helper that
     * uses it depends on onCreate having run first.
     */
    private static LeChuckApplication instance;

    private static boolean searchOnCategory;
    private static Category searchCategory;

    /**
     * The worker has a single thread, so posted tasks run one at a time in the order they were
     * posted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ActivityLifecycleCounter lifecycleCounter = new ActivityLifecycleCounter();
    /**
     * The set is wrapped so that each single call locks it. Its values are the favorite ad ids of
     * the anonymous user.
     */
    private final Set<Long> favoriteIds = Collections.synchronizedSet(new HashSet<Long>());

    private boolean inForeground;
    private List<ItemData> listingItems = new ArrayList<>();
    private ItemsArguments itemsArguments;
    private AdRequestBuilder adRequestBuilder;
    private ChatManager chatManager;
    private XmppConnectionService xmppService;
    /**
     * This flag is true while a bind request has been accepted, and it stops bindXmppService from
     * binding twice.
     */
    private boolean xmppBinding;

    private final ServiceConnection xmppConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only the service's local binder is accepted. Any other binder leaves xmppService
            // null, so isChatReady stays false.
            if (binder instanceof XmppConnectionService.LocalBinder) {
                xmppService = ((XmppConnectionService.LocalBinder) binder).getService();
                // the app binds its chat from a screen: the service starts in the foreground and sets up the user's account
                xmppService.switchToForeground();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Both fields are reset here, so the next bindXmppService call binds again.
            xmppService = null;
            xmppBinding = false;
        }
    };

    public static LeChuckApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** WorkManager starts on its first use with the default settings (the app declares no start-up provider). */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        // The instance is stored before AppComponent.init and super.onCreate run, so any code they
        // reach that calls getInstance or getContext gets this object instead of null.
        instance = this;
        AppContext.instance = this;
        AppComponent.init(this);
        super.onCreate();
        registerActivityLifecycleCallbacks(lifecycleCounter);
        ImageLoaderHelper.init(this);
        new LocationResolver(this).register();
        Tracking.trackAppLaunch(this);
        if (UserSession.getLoggedUser() != null) {
            // A user who was already logged in gets the chat service started and bound at launch.
            getChatService().connect();
        }
    }

    // --- keyboard

    public static void hideKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The call is skipped when the manager is missing or no window token is given. Passing 0
        // means no hide flags.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideSoftKeyboard(IBinder windowToken) {
        hideKeyboard(windowToken);
    }

    // --- device location

    private static LocationManager locationManager() {
        return (LocationManager) instance.getSystemService(Context.LOCATION_SERVICE);
    }

    public static String getBestLocationProvider() {
        LocationManager manager = locationManager();
        // The second argument true limits the choice to enabled providers. The result is null when
        // there is no manager.
        return manager == null ? null : manager.getBestProvider(new Criteria(), true);
    }

    public static List<String> getAvailableLocationProviders() {
        LocationManager manager = locationManager();
        // When there is no manager, a new empty list is returned, so callers can iterate without a
        // null check.
        return manager == null ? new ArrayList<String>() : manager.getProviders(true);
    }

    public static Location getLastLocation() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            // Each enabled provider's last fix is compared by time, and the newest one wins. For
            // example, a GPS fix at time 1000 and a network fix at time 2000 give the network fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Providers that have no fix are skipped. If none has one, the method returns
                // null.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // location permission not granted
        }
        // If permission is missing, the exception ends the loop, and whatever newest fix was found
        // before it is returned.
        return best;
    }

    /** The device moved: the search context, built from the old location, is rebuilt on next use. */
    public void onDeviceLocationChanged() {
        // Clearing this field makes the next getSearchContext call rebuild the context from the
        // current location.
        itemsArguments = null;
    }

    /** A new country: the listing, search category and search context of the old one are dropped. */
    public void setCountry(Country country) {
        itemsArguments = null;
        listingItems = new ArrayList<>();
        searchCategory = null;
    }

    public static void stopLocationUpdates() {
        UserSession.setAutoLocation(false);
    }

    // --- search

    public static void setSearchOnCategory(boolean onCategory) {
        searchOnCategory = onCategory;
    }

    public static boolean isSearchOnCategory() {
        return searchOnCategory;
    }

    public static void setSearchCategory(Category category) {
        searchCategory = category;
    }

    public static Category getSearchCategory() {
        return searchCategory;
    }

    public void setListingItems(List<ItemData> items) {
        // The list is copied, so later changes to the caller's list do not alter the stored
        // results.
        listingItems = new ArrayList<>(items);
    }

    public List<ItemData> getSearchResults() {
        return listingItems;
    }

    public void setItemsArguments(ItemsArguments arguments) {
        itemsArguments = arguments;
    }

    /** The arguments of the last listing, whose filters a new free-text search clears. */
    public ItemsArguments getSearchContext() {
        if (itemsArguments == null) {
            ResolvedLocation location = UserSession.getLocation();
            // The context is built lazily, only when none is held, from the location's most
            // accurate URL. That URL is null when there is no location.
            itemsArguments = new ItemsArguments(location == null ? null : location.getMostAccurateUrl(), null, null);
        }
        return itemsArguments;
    }

    public void onHomeViewCreated() {
        // This connects only when a user is logged in and the chat service is not yet bound.
        if (UserSession.getLoggedUser() != null && !isChatReady()) {
            getChatService().connect();
        }
    }

    // --- background work and cache

    public void postToWorker(Runnable runnable) {
        // The task is queued on the single worker. runInBackground does the same.
        worker.execute(runnable);
    }

    public void runInBackground(Runnable runnable) {
        worker.execute(runnable);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCached(String key, Class<T> type) {
        // The cast to T is unchecked, so a stored value of another type fails only where the
        // caller uses it.
        return (T) ApiProvider.getInstance().getItemCache().get(key, type);
    }

    public void putCached(Object value, String key) {
        // A null value removes the key instead of storing null, so a later getCached call finds no
        // entry.
        if (value == null) {
            removeCached(key);
        } else {
            ApiProvider.getInstance().getItemCache().put(key, value);
        }
    }

    public void removeCached(String key) {
        ApiProvider.getInstance().getItemCache().remove(key);
    }

    public void removeCacheEntry(String key) {
        removeCached(key);
    }

    // --- favorites of the anonymous user

    public boolean isFavoriteAd(Long id) {
        // A null id is answered false without consulting the set.
        return id != null && favoriteIds.contains(id);
    }

    public void evictFavorite(Long id) {
        // The cached ad under its item key is dropped, and then the id is added to the favorite
        // set.
        removeCached(new ItemArguments(id).getCacheKey());
        favoriteIds.add(id);
    }

    public void removeFavoriteId(long id) {
        // The set has no remove method for long, so the id is boxed to a Long and matches the
        // stored Long values.
        favoriteIds.remove(id);
        removeCached(new ItemArguments(id).getCacheKey());
    }

    public void setFavoriteIds(Set<Long> ids) {
        // The set is emptied and then refilled, so its old contents are fully replaced by the
        // given ids.
        favoriteIds.clear();
        favoriteIds.addAll(ids);
    }

    // --- user

    public User getCurrentUser() {
        return UserSession.getCurrentUser();
    }

    public void setUser(User user) {
        UserSession.saveUser(user);
    }

    public boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public String getAccessToken() {
        return UserSession.getAccessToken();
    }

    // --- help center of the user's country

    public String getHelpSection() {
        ResolvedLocation location = UserSession.getResolvedLocation();
        // The result is null when there is no resolved location or the location has no country.
        return location == null || location.getCountry() == null ? null : location.getCountry().getZendeskUrl();
    }

    public String getHelpPageUrl() {
        return getHelpSection();
    }

    // --- ads

    public AdRequestBuilder getAdRequestBuilder() {
        if (adRequestBuilder == null) {
            // The builder is created lazily on first use and reused after that.
            adRequestBuilder = new AdRequestBuilder();
        }
        return adRequestBuilder;
    }

    public AdRequestBuilder getAdsProvider() {
        return getAdRequestBuilder();
    }

    // --- foreground state

    public void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    public boolean isInBackground() {
        // The app counts as in the background only when both the explicit flag and the activity
        // lifecycle counter say it is not in the foreground.
        return !inForeground && !lifecycleCounter.isInForeground();
    }

    // --- chat

    public ChatManager getChatService() {
        if (chatManager == null) {
            // The manager is created lazily and reused, so getChatManager and getChatService
            // always return the same object.
            chatManager = new ChatManager(this);
        }
        return chatManager;
    }

    public ChatManager getChatManager() {
        return getChatService();
    }

    /** The later screens start the chat session: the logged-in user's chat connects (force: even if it is ready). */
    public void initializeChat(boolean force) {
        // With force set, a logged-in user reconnects even when the service is already bound.
        // Without it, the method behaves like onHomeViewCreated.
        if (UserSession.getLoggedUser() != null && (force || !isChatReady())) {
            getChatService().connect();
        }
    }

    /** The session token changed: the clients take the new one. */
    public void onAccessTokenUpdate() {
        ApiProvider.getInstance().resetSession();
    }

    public boolean isChatReady() {
        // This is true once a local binder has been received, and it becomes false again after a
        // disconnect.
        return xmppService != null;
    }

    public XmppConnectionService getXmppService() {
        return xmppService;
    }

    void bindXmppService() {
        if (!xmppBinding) {
            // The flag stores the result of bindService. A refused bind leaves it false, so a
            // later call tries again.
            xmppBinding = bindService(new Intent(this, XmppConnectionService.class), xmppConnection, Context.BIND_AUTO_CREATE);
        }
    }
}
