/*
 * Sends the app's analytics events to Mixpanel through one static MixpanelAPI instance. Each
 * public track method fills a JSONObject with funnel stage labels, category ids, item data and
 * extras. Most events then go through trackOrQueue, which adds device, user and location
 * properties and either sends the event at once or keeps it in pendingEvents until a GAID is
 * known. A few monetization events add the same common properties but call mixpanel.track
 * directly. initialize or initializeFromActivity must run before any tracking call, and a delayed
 * background thread ends the session unless startSession cancels it first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.jarvis.model.payments.UserBundle;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PhotoOrigin;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.views.controls.SortFieldView;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one tracker state: the MixpanelAPI instance, the
 * pending-event queue and the session-closer thread.
 */
public class MixpanelTracker {

    /**
     * Project token given to MixpanelAPI.getInstance by both initializers, so both resolve the
     * instance for the same project.
     */
    private final static String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private static final String EMAIL = "email";
    /**
     * %1$s takes a short label for the failing event, so "share event" logs "Unable to add share
     * event properties to JSONObject".
     */
    private static final String JSON_EXCEPTION_MESSAGE = "Unable to add %1$s properties to JSONObject";

    /**
     * Assigned by initialize or initializeFromActivity and null before that; any track, identify
     * or flush call made earlier throws NullPointerException when it dereferences this field.
     */
    private static MixpanelAPI mixpanel;
    /**
     * The scheduled session-close thread, or null when no close is pending; it is read and
     * replaced only while holding sessionLock.
     */
    private static Thread sessionCloser = null;
    /**
     * Monitor shared by scheduleStopSession, cancelStopSession and the closer thread's finally
     * block, so scheduling, cancelling and self-clearing cannot interleave.
     */
    private static Object sessionLock = new Object();

    // Events tracked before a GAID is known wait here until one is available
    private static Queue<PendingEvent> pendingEvents = new LinkedList<PendingEvent>();

    /**
     * Sends through mixpanel.track instead of trackOrQueue and ignores the result of
     * addCommonProperties, so the tap is recorded even when no GAID is known yet.
     */
    public static void trackAdvertisingTap(String adsNetwork, String l3Id, Integer l1Id, Integer l2Id, String keyword, Integer adsPosition) {
        try {
            JSONObject properties = new JSONObject();
            // The common properties go in first; any later put with the same key in this method
            // would overwrite them.
            addCommonProperties(properties);

            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Monetization");
            properties.put("Funnel_st3", l3Id);

            properties.put("ads_network", adsNetwork);
            // A null position leaves the key out, so the event never carries an explicit null.
            if(adsPosition != null) { properties.put("ads_position", adsPosition); }

            // One Calendar snapshot feeds the launch date, hour and weekday, so all three describe
            // the same instant.
            Calendar calendar = Calendar.getInstance();

            boolean firstLaunch = UserSession.isFirstAppLaunch();
            // The first-launch flag is sent as the string "T" or "F", not as a JSON boolean.
            String firstLaunchValue = firstLaunch ? "T" : "F";
            // The launch date is added only on a first launch and is the current time formatted
            // with a numeric zone offset, matching the format used by the other tracking methods.
            if(firstLaunch) { properties.put("first_app_launch_date", DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ")); }

            if(l1Id != null) { properties.put("l1_id_olx", l1Id); }
            if(l2Id != null) { properties.put("l2_id_olx", l2Id); }
            if(!TextUtils.isEmpty(keyword)) { properties.put("keyword_string", keyword); }

            properties.put("first_app_launch", firstLaunchValue);

            properties.put("days_since_last_app_launch", UserSession.getDaysSinceLastLaunch());
            properties.put("hours_of_day", calendar.get(Calendar.HOUR_OF_DAY));
            // HOUR_OF_DAY runs from 0 to 23, and DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
            properties.put("day_of_week", calendar.get(Calendar.DAY_OF_WEEK));

            // The available providers are wrapped in a JSONArray so the property holds a list, not
            // one joined string.
            properties.put("autolocation_available_providers", new JSONArray(LeChuckApplication.getAvailableLocationProviders()));
            properties.put("autolocation_best_provider", LeChuckApplication.getBestLocationProvider());
            properties.put("autolocation_enabled", UserSession.isAutolocationEnabled());

            mixpanel.track("Advertising_Tap", properties);
        } catch (JSONException e) {
            // A failing put ends the method before mixpanel.track, so the tap is logged as an
            // error and not sent.
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "select package"));
        }
    }

    /**
     * The item id is sent as a string. A null itemData or id leaves only the common properties
     * that trackOrQueue adds.
     */
    public static void trackShareAd(ItemData itemData) {
        JSONObject properties = new JSONObject();
        try {
            if (itemData != null && itemData.getId() != null) {
                properties.put("item_id", itemData.getId().toString());
            }
            trackOrQueue(properties, "Share_Ad");
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "share event"));
        }
    }

    /**
     * The order matters: identifyUser needs the instance created on the line before, and clearing
     * the session afterwards makes the next startSession begin a fresh session and track App_open.
     */
    public static void initialize(Context context) {
        mixpanel = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
        identifyUser();
        UserSession.clearSession();
    }

    /**
     * Replaces the shared instance with one obtained from the activity, without calling
     * identifyUser or touching the session.
     */
    public static void initializeFromActivity(Activity activity) {
        mixpanel = MixpanelAPI.getInstance(activity, MIXPANEL_TOKEN);
        mixpanel.getPeople().b(activity);
    }

    /**
     * Does nothing without a GAID. With one, it aliases and identifies both the event stream and
     * the people profile by the GAID, turns on push handling, and sets the profile fields;
     * user_type is 1 for a registered user and 2 otherwise.
     */
    public static void identifyUser() {
        String gaid = UserSession.getGaid();
        if (gaid != null) {
            mixpanel.alias(gaid, null);
            mixpanel.identify(gaid);

            MixpanelAPI.People people = mixpanel.getPeople();
            people.identify(gaid);
            people.initPushHandling("YOUR_GCM_SENDER_ID");

            people.set("platform", DeviceInfo.getPlatform());
            people.set("gaid", UserSession.getGaid());
            people.set("user_type", UserSession.isRegisteredUser() ? 1 : 2);

            User user = UserSession.getUser();
            if (user != null) {
                people.set("user_id_olx", user.getUserId());
            }
            ResolvedLocation location = UserSession.getResolvedLocation();
            if (location != null) {
                // When a resolved location exists, its country is dereferenced without a check, so
                // it must be non-null; state and city are optional and skipped when null.
                people.set("country_id", location.getCountry().getId());
                State state = location.getState();
                if (state != null) {
                    people.set("state_id", state.getId());
                }
                City city = location.getCity();
                if (city != null) {
                    people.set("city_id", city.getId());
                }
            }
        }
    }

    /**
     * Stamps device, time, user and location fields onto the caller's object. It returns true only
     * when every put succeeded and the session GAID is non-null, and trackOrQueue uses that result
     * to choose between sending and queueing.
     */
    private static boolean addCommonProperties(JSONObject properties) {
        boolean hasGaid;
        try {
            properties.put("screen_orientation", DeviceInfo.getScreenOrientationCode());

            User user = UserSession.getUser();
            properties.put("platform", DeviceInfo.getPlatform());
            final long tsMs = System.currentTimeMillis();
            // Integer division drops the milliseconds, so ts_ms 12345 gives ts 12.
            properties.put("ts", tsMs / 1000);
            properties.put("ts_ms", tsMs);
            properties.put("user_type", UserSession.isRegisteredUser() ? 1 : 2);
            if (user != null) {
                properties.put("user_id_olx", user.getUserId());
            }
            ResolvedLocation location = UserSession.getResolvedLocation();
            if (location != null) {
                properties.put("country_id", location.getCountry().getId());
                State state = location.getState();
                if (state != null) {
                    properties.put("state_id", state.getId());
                }
                City city = location.getCity();
                if (city != null) {
                    properties.put("city_id", city.getId());
                }
            }

            String gaid = UserSession.getGaid();
            // With a null GAID, the org.json put removes the key instead of storing null, so
            // queued events carry no gaid entry.
            properties.put("gaid", gaid);
            hasGaid = gaid != null;
        } catch (JSONException e) {
            // A failed put counts as having no GAID, so trackOrQueue queues the event instead of
            // sending a partial one.
            hasGaid = false;
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "generic"));

        }
        return hasGaid;
    }

    /**
     * Writes all three funnel stages; a caller that set Funnel_st1 earlier has it overwritten
     * here.
     */
    private static void addReplyFunnel(JSONObject properties, String funnelName) {
        try {
            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Reply");
            properties.put("Funnel_st3", funnelName);

        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "search"));
        }
    }

    /**
     * Fixed stage labels used by trackCategorySelected before the category ids are added.
     */
    private static void addBrowseFunnel(JSONObject properties) {
        try {
            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Reply");
            properties.put("Funnel_st3", "Browse");
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "choose category"));
        }
    }

    /**
     * Re-identifies the people profile with the current session GAID before every set, so the
     * value lands on that profile.
     */
    private static void setPeopleProperty(String property, Object value) {
        mixpanel.getPeople().identify(UserSession.getGaid());
        mixpanel.getPeople().set(property, value);
    }

    // Tracks right away when a GAID could be attached, otherwise queues the event
    private static void trackOrQueue(JSONObject properties, String eventName) {
        // The common properties are written into the caller's object; true means a GAID was
        // attached, false means the event must wait.
        boolean addedCommonProperties = addCommonProperties(properties);
        if(addedCommonProperties) {
            // Flushing first sends events that were queued earlier ahead of this one.
            flushPendingEvents();
            mixpanel.track(eventName, properties);
            GrogLog.logTracker("MixPanel", "Event", eventName);
        } else {
            // Locks the class monitor, the same lock that the static synchronized
            // flushPendingEvents holds, so adding to the queue cannot overlap a flush's copy and
            // removals.
            synchronized (MixpanelTracker.class) {
                pendingEvents.offer(new PendingEvent(eventName, properties));
            }
        }
    }

    /**
     * Holds an event name and its property object by reference; changes made to that object before
     * the flush are the ones that get sent.
     */
    static class PendingEvent {
        private String eventName;
        private JSONObject properties;

        private PendingEvent(String eventName, JSONObject properties) {
            this.eventName = eventName;
            this.properties = properties;
        }
    }

    /**
     * Walks a copy of the queue, so removing entries from pendingEvents inside the loop is safe.
     * If the session has no GAID, it tries the event's own gaid value; getString throws when that
     * key is absent, which logs an error and leaves the event queued and untracked. Once a GAID is
     * found, that event and each later one in the same flush are stamped with it and removed from
     * the queue.
     */
    private static synchronized void flushPendingEvents() {
        String gaid = UserSession.getGaid();
        Queue<PendingEvent> events = new LinkedList<PendingEvent>(pendingEvents);
        while(!events.isEmpty()) {
            PendingEvent pendingEvent = events.poll();
            try {
                // The GAID found here carries forward, so after one event yields a value, later
                // events in the loop skip this lookup.
                if(TextUtils.isEmpty(gaid)) {
                    gaid = pendingEvent.properties.getString("gaid");
                }
                if(!TextUtils.isEmpty(gaid)) {
                    pendingEvent.properties.put("gaid", gaid);
                    pendingEvents.remove(pendingEvent);
                }
                mixpanel.track(pendingEvent.eventName, pendingEvent.properties);
            } catch (JSONException e) {
                GrogLog.logTracker("MixPanel", "Error", "No able to track pending event");
            }
        }
    }

    /**
     * Same as trackAppEventWithProperties with no event-specific properties.
     */
    private static void trackAppEvent(String eventName) {
        trackAppEventWithProperties(eventName, null);
    }

    /**
     * Registers launch and location super properties on the library, then sends the event through
     * trackOrQueue. A null eventProperties is replaced by an empty object.
     */
    private static void trackAppEventWithProperties(String eventName, JSONObject eventProperties) {
        try {
            JSONObject superProperties = new JSONObject();
            if(eventProperties == null) {
                eventProperties = new JSONObject();
            }

            Calendar calendar = Calendar.getInstance();

            boolean firstLaunch = UserSession.isFirstAppLaunch();
            String firstLaunchValue = firstLaunch ? "T" : "F";
            if(firstLaunch) { superProperties.put("first_app_launch_date", DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ")); }

            // The first listing date is included only when the session holds a non-empty value.
            if(!TextUtils.isEmpty(UserSession.getFirstListingDate())) { superProperties.put("first_listing_date", UserSession.getFirstListingDate()); }
            superProperties.put("first_app_launch", firstLaunchValue);

            superProperties.put("days_since_last_app_launch", UserSession.getDaysSinceLastLaunch());
            superProperties.put("hours_of_day", calendar.get(Calendar.HOUR_OF_DAY));
            superProperties.put("day_of_week", calendar.get(Calendar.DAY_OF_WEEK));

            superProperties.put("autolocation_available_providers", new JSONArray(LeChuckApplication.getAvailableLocationProviders()));
            superProperties.put("autolocation_best_provider", LeChuckApplication.getBestLocationProvider());
            superProperties.put("autolocation_enabled", UserSession.isAutolocationEnabled());

            // Registering before trackOrQueue means the library attaches these super properties to
            // this event and to later ones.
            mixpanel.registerSuperProperties(superProperties);

            trackOrQueue(eventProperties, eventName);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "app"));
        }
    }

    /**
     * Cancels any pending close first, so returning within the close delay keeps the current
     * session. App_open is tracked only when a new session begins and the activity was not
     * restored from the task stack.
     */
    public static void startSession(boolean wasInTaskStack) {
        cancelStopSession();
        if (UserSession.isSessionActive()) {
            GrogLog.logTracker("MixPanel", "ignoring startSession", "from startSession()");

        } else {
            UserSession.beginSession();
            if (!wasInTaskStack) {
                trackAppEvent("App_open");
            }
        }
    }

    /**
     * Tracks App_install with the launch super properties and no event-specific fields.
     */
    public static void trackAppInstall() {
        trackAppEvent("App_install");
    }

    /**
     * The play services version is added only when packages is non-null. With null packages,
     * App_open is sent with the common properties alone.
     */
    public static void trackAppOpenWithPackages(List<String> packages, String googlePlayServicesVersion) {
        final JSONObject properties = new JSONObject();
        if (packages != null) {
            try {
                properties.put("installed_packages", new JSONArray(packages));

                if(googlePlayServicesVersion != null) {
                    properties.put("play_services_version", googlePlayServicesVersion);
                }
            } catch (JSONException e) {
                GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "report installed apps"));
            }
        }

        // This App_open goes through the same super-property path as the one startSession sends.
        trackAppEventWithProperties("App_open", properties);
    }

    /**
     * Interrupts a sleeping closer, whose catch then skips the flush and the session clear. The
     * field is nulled here, so the closer's finally block sees it is no longer current and leaves
     * the field alone.
     */
    private static void cancelStopSession() {
        synchronized (sessionLock) {
            if (sessionCloser != null) {
                GrogLog.logTracker("MixPanel", "aborting scheduleStopSession", "from abortStopSessionSchedule()");
                try {
                    sessionCloser.interrupt();
                    sessionCloser = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing if a close is already pending, so repeated calls keep the first delay instead
     * of extending it.
     */
    public static void scheduleStopSession() {
        synchronized (sessionLock) {
            if (sessionCloser == null) {
                GrogLog.logTracker("MixPanel", "scheduling stopSession", "from scheduleStopSession()");
                sessionCloser = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Delay of 5000 ms before the session ends; startSession must cancel
                            // within this window to keep the session alive.
                            Thread.sleep(5000);

                            // Queued events are flushed before the session is cleared, while the
                            // session GAID can still be read.
                            flushPendingEvents();
                            UserSession.clearSession();

                        } catch (InterruptedException e) {
                            // cancelled by startSession()
                        } finally {
                            synchronized (sessionLock) {
                                // The identity check stops a cancelled, finishing thread from
                                // clearing a newer closer that was scheduled after the cancel.
                                if (sessionCloser == Thread.currentThread()) {
                                    sessionCloser = null;
                                }
                            }
                        }
                    }
                }, "MixPanel Session Closer");
                sessionCloser.start();
            }
        }
    }

    /**
     * Records which field was typed in, through the normal queueing path.
     */
    public static void trackFieldTyping(String fieldName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("field_name", fieldName);
            trackOrQueue(properties, "Typing_In_Field");
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "field lost focus"));
        }
    }

    /**
     * The caller picks the event name. The search type goes into extra only when
     * shouldIncludeExtra allows it, and the reply funnel marks stage 3 as Search.
     */
    public static void trackChooseSearch(String searchEvent, String searchString, long searchCount, int resultsCount, SearchType searchType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("keyword_string", searchString);
            properties.put("num_searches", searchCount);
            properties.put("search_results", resultsCount);
            // The extra is searchType's toString in lower case.
            if(shouldIncludeExtra(searchType)) { properties.put("extra", searchType.toString().toLowerCase()); }
            addReplyFunnel(properties, "Search");

            trackOrQueue(properties, searchEvent);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "choose search"));
        }
    }

    /**
     * Stage 2 is Search when a keyword is present and Browse otherwise. A null keyword makes the
     * put remove keyword_string. Empty or null ad id lists are left out. page_number is one-based
     * and sent as a string, so pageNumber 0 gives "1".
     */
    public static void trackListingImpressions(Long l1Id, Long l2Id, String keyword, int pageNumber, int resultsCount, List<String> normalAds, List<String> featuredAds, SortFieldView.SortingMode sortMode) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Results set");

            if (!TextUtils.isEmpty(keyword)) {
                properties.put("Funnel_st2", funnelLabel(FunnelSource.SEARCH));
            } else {
                properties.put("Funnel_st2", funnelLabel(FunnelSource.BROWSE));
            }
            properties.put("keyword_string", keyword);
            properties.put("search_results", resultsCount);

            if (l1Id != null) {
                properties.put("l1_id_olx", l1Id);
            }
            if (l2Id != null) {
                properties.put("l2_id_olx", l2Id);
            }
            if (normalAds != null && normalAds.size() > 0) {
                properties.put("organic_items_id", new JSONArray(normalAds));
            }
            if (featuredAds != null && featuredAds.size() > 0) {
                properties.put("featured_items_id", new JSONArray(featuredAds));
            }
            if(sortMode != null) {
                // The sort mode is stored under a key containing a space, separate from the
                // sortMode label used in the filter extra.
                properties.put("Sort Mode", sortMode.getTrackingValue());
            }
            properties.put("page_number", String.valueOf(pageNumber + 1));

            trackOrQueue(properties, "Ad_Impressions");
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "listing ad impressions"));
        }
    }

    /**
     * Shares the Ad_Impressions event name with listing impressions. Stage 2 is New Ads, and there
     * is no keyword or sort field; page_number is also one-based.
     */
    public static void trackHomeImpressions(Long l1Id, Long l2Id, int resultsCount, int pageNumber, List<String> normalAds, List<String> featuredAds) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Results set");
            properties.put("Funnel_st2", funnelLabel(FunnelSource.NEW_ADS));
            properties.put("search_results", resultsCount);

            if (l1Id != null) {
                properties.put("l1_id_olx", l1Id);
            }
            if (l2Id != null) {
                properties.put("l2_id_olx", l2Id);
            }
            if (normalAds != null && normalAds.size() > 0) {
                properties.put("organic_items_id", new JSONArray(normalAds));
            }
            if (featuredAds != null && featuredAds.size() > 0) {
                properties.put("featured_items_id", new JSONArray(featuredAds));
            }
            properties.put("page_number", String.valueOf(pageNumber + 1));

            trackOrQueue(properties, "Ad_Impressions");
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "Home ad impressions"));
        }
    }

    /**
     * Search-funnel wrapper that forwards the search type.
     */
    public static void trackSearchAdSelected(String eventName, long hash, ItemData item, SearchType searchType, int resultSetPosition) {
        trackAdSelectedWithExtra(eventName, hash, item, "Search", searchType, resultSetPosition);
    }

    /**
     * Browse-funnel wrapper that forwards the search type.
     */
    public static void trackBrowseAdSelected(String eventName, long hash, ItemData item, SearchType searchType, int resultSetPosition) {
        trackAdSelectedWithExtra(eventName, hash, item, "Browse", searchType, resultSetPosition);
    }

    /**
     * New Ads wrapper with no search type, so extra can only come from the active experiment.
     */
    public static void trackNewAdSelected(String eventName, long hash, ItemData item, int resultSetPosition) {
        trackAdSelected(eventName, hash, item, "New Ads", resultSetPosition);
    }

    /**
     * Passes a null search type, so shouldIncludeExtra returns false for this path.
     */
    private static void trackAdSelected(String eventName, long hash, ItemData item, String replyFunnel, int resultSetPosition) {
        trackAdSelectedWithExtra(eventName, hash, item, replyFunnel, null, resultSetPosition);
    }

    /**
     * item_id is the hash argument, not the item's own id. A resultSetPosition of -1 omits the
     * position. While the mandatory-login experiment test is active, extra holds the experiment
     * tracking value; otherwise it holds the lower-cased search type when allowed. The category
     * keys come from the item, then the reply funnel sets all three stages.
     */
    private static void trackAdSelectedWithExtra(String eventName, long hash, ItemData item, String replyFunnel, SearchType searchType, int resultSetPosition) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Funnels");
            properties.put("item_id", hash);
            if (resultSetPosition != -1) {
                properties.put("resultset_position", resultSetPosition);
            }
            if(ApptimizeExperiments.isTestActive("[GROWTH] Mandatory Login Post and Reply 2")) {
                properties.put("extra", ApptimizeExperiments.getTrackingExtra());
            }else {
                if (shouldIncludeExtra(searchType)) {
                    properties.put("extra", searchType.toString().toLowerCase());
                }
            }

            addItemProperties(properties, item);
            addReplyFunnel(properties, replyFunnel);
            trackOrQueue(properties, eventName);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "select ad"));
        }
    }

    /**
     * Does nothing for a null item. When the level-1 id exists, both tracking ids are written;
     * otherwise the level-2 tracking id is stored under the level-1 key.
     */
    private static void addItemProperties(JSONObject properties, ItemData item) {
        if (item != null) {
            try {
                properties.put("featured", item.isFeatured());
                if (item.getCategoryLevel1Id() != null) {
                    properties.put("l1_id_olx", item.getCategoryLevel1TrackingId());
                    properties.put("l2_id_olx", item.getCategoryLevel2TrackingId());
                } else {
                    properties.put("l1_id_olx", item.getCategoryLevel2TrackingId());
                }
            } catch (JSONException e) {
                GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "item"));
            }
        }
    }

    /**
     * For a subcategory, the parent id becomes level 1 and its own id level 2; a top-level
     * category fills level 1 only. A null category adds nothing.
     */
    private static void addCategoryProperties(JSONObject properties, Category category) {
        if (category != null) {
            try {
                if (category.getParentCategory() != null) {
                    properties.put("l1_id_olx", category.getParentId());
                    properties.put("l2_id_olx", category.getId());
                } else {
                    properties.put("l1_id_olx", category.getId());
                }
            } catch (JSONException e) {
                GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "item"));
            }
        }
    }

    /**
     * Each null id is skipped on its own, so passing only l2Id yields a level-2 key with no
     * level-1 key.
     */
    private static void addCategoryIds(JSONObject properties, Long l1Id, Long l2Id) {
        try {
            if (l1Id != null) {
                properties.put("l1_id_olx", l1Id);
            }
            if (l2Id != null) {
                properties.put("l2_id_olx", l2Id);
            }
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "item"));
        }
    }

    /**
     * Sends the named event under Preference/Replying_Ad, a second copy under Funnels/Messaging
     * when the name is Tap_Send_Message, and then Select_Reply, whose reply_type receives the
     * original event name. Tap_Send_Message therefore produces three events, and any other name
     * produces two.
     */
    public static void trackReply(String eventName, ItemData item, FunnelSource replyFunnel, SearchType searchType, String threadId, int resultSetPosition) {
        trackReplyStage(eventName, item, null, replyFunnel, "Preference", "Replying_Ad", threadId, resultSetPosition);
        if (eventName.equals("Tap_Send_Message")) {
            trackReplyStage(eventName, item, null, replyFunnel, "Funnels", "Messaging", threadId, resultSetPosition);
        }
        trackReplyStageWithExtra("Select_Reply", item, eventName, replyFunnel, "Funnels", "Reply", searchType, threadId, resultSetPosition);
    }

    /**
     * Same as trackReplyStageWithExtra with no search type.
     */
    private static void trackReplyStage(String eventName, ItemData item, String uid, FunnelSource replyFunnel, String f1, String f2, String threadId, int resultSetPosition) {
        trackReplyStageWithExtra(eventName, item, uid, replyFunnel, f1, f2, null, threadId, resultSetPosition);
    }

    private static void trackReplyStageWithExtra(String eventName, ItemData item, String uid, FunnelSource replyFunnel, String f1, String f2, SearchType searchType, String threadId, int resultSetPosition) {
        // The empty thirdLevel leaves Funnel_st3 unset here, so for Select_Reply only
        // addSearchFunnel fills it.
        trackContactEvent(eventName, item, uid, replyFunnel, f1, f2, "", searchType, threadId, resultSetPosition);
    }

    /**
     * A null item gives item_id 0 and no category keys. The caller's extra is stored unchanged.
     */
    public static void trackChat(String eventName, ItemData item, String extra) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Preference");
            properties.put("Funnel_st2", "Messaging");
            properties.put("Funnel_st3", "Chat");

            // The ternary keeps a null item from being dereferenced for its trackable id.
            final Long trackableId = item != null ? item.getTrackableId() : 0L;
            properties.put("item_id", trackableId);
            properties.put("extra", extra);

            addItemProperties(properties, item);
            trackOrQueue(properties, eventName);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "chat"));
        }
    }

    /**
     * item must be non-null because its trackable id is read directly, and the catch handles only
     * JSONException. The email parameter carries the reply type for Select_Reply. An empty
     * thirdLevel omits stage 3.
     */
    private static void trackContactEvent(String eventName, ItemData item, String email, FunnelSource replyFunnel, String f1, String f2, String thirdLevel, SearchType searchType, String threadId, int resultSetPosition) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", f1);
            properties.put("Funnel_st2", f2);

            if(!TextUtils.isEmpty(thirdLevel)) {
                properties.put("Funnel_st3", thirdLevel);
            }

            properties.put("item_id", item.getTrackableId());
            properties.put("extra", ApptimizeExperiments.getTrackingExtra());
            if(resultSetPosition != -1) {
                properties.put("resultset_position", resultSetPosition);
            }
            // For Select_Reply, addSearchFunnel may replace the experiment extra with the search
            // type and adds stage 3. replyFunnel must be non-null on this path, or the switch
            // throws.
            if("Select_Reply".equals(eventName)) {
                properties.put("reply_type", email);
                addSearchFunnel(replyFunnel, searchType, properties);
            }
            if (threadId != null) {
                properties.put("thread_id", threadId);
            }

            addItemProperties(properties, item);
            trackOrQueue(properties, eventName);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "contact"));
        }
    }

    /**
     * Switching on a null replyFunnel throws NullPointerException. For SEARCH, the search count is
     * read before it is incremented, so a session count of 3 records 3 and leaves 4 for the next
     * reply.
     */
    private static void addSearchFunnel(FunnelSource replyFunnel, SearchType searchType, JSONObject properties) throws JSONException {
        switch(replyFunnel) {
            case SEARCH:
                properties.put("Funnel_st3", "Search");

                if (shouldIncludeExtra(searchType)) {
                    properties.put("extra", searchType.toString().toLowerCase());
                }
                properties.put("num_searches", UserSession.getSearchCount());
                UserSession.incrementSearchCount();
                break;
            case BROWSE:
                properties.put("Funnel_st3", "Browse");
                break;
            case NEW_ADS:
                properties.put("Funnel_st3", "New Ads");
                break;
            default: break;
        }
    }

    /**
     * True only for a non-null search type while the mandatory-login experiment test is inactive;
     * during that test, callers put the experiment extra in place of the search type, or nothing.
     */
    private static boolean shouldIncludeExtra(SearchType searchType) {
        return searchType != null && !ApptimizeExperiments.isTestActive("[GROWTH] Mandatory Login Post and Reply 2");
    }

    /**
     * Messaging stage with no reply funnel, no search type and no stage 3.
     */
    public static void trackMessaging(String eventName, ItemData item, String threadId, int resultSetPosition) {
        trackReplyStage(eventName, item, null, null, "Funnels", "Messaging", threadId, resultSetPosition);
    }

    /**
     * messagePosition becomes Funnel_st3 when it is non-empty.
     */
    public static void trackMessagingWithExtra(String eventName, ItemData item, String threadId, String messagePosition, int resultSetPosition) {
        trackContactEvent(eventName, item, null, null, "Funnels", "Messaging", messagePosition, null, threadId, resultSetPosition);
    }

    /**
     * Browse funnel labels plus the category's level keys.
     */
    public static void trackCategorySelected(String eventName, Category category) {
        JSONObject properties = new JSONObject();
        addBrowseFunnel(properties);
        addCategoryProperties(properties, category);
        trackOrQueue(properties, eventName);
    }

    /**
     * The extra is never null, so this always takes the extra branch of trackPostingDetails. A
     * null photoOrigin leaves just "picture_type:".
     */
    public static void trackPictureAdded(String category, Category localCategory, PostingOrigin origin, PhotoOrigin photoOrigin) {
        StringBuilder builder = new StringBuilder("picture_type:");
        if (photoOrigin != null) {
            builder.append(photoOrigin.getValue());
        }

        trackPostingDetails(category, localCategory, origin, null, builder.toString());
    }

    /**
     * A null extra routes to addPostingEmail, so the event gets the experiment extra and no email.
     */
    public static void trackPostingOrigin(String category, PostingOrigin origin) {
        String email = null;
        String extra = null;
        trackPostingDetails(category, null, origin, email, extra);
    }

    /**
     * Funnel and origin stage only, with no extra or email, followed by the category's level keys.
     */
    public static void trackPostingCategory(String category, Category localCategory, PostingOrigin origin) {
        JSONObject properties = new JSONObject();
        addPostingOrigin(properties, origin);
        addCategoryProperties(properties, localCategory);
        trackOrQueue(properties, category);
    }

    /**
     * Passes a null extra, so addPostingEmail adds the experiment extra and the given email.
     */
    public static void trackPostingWithExtra(String category, Category localCategory, PostingOrigin origin, String email) {
        trackPostingDetails(category, localCategory, origin, email, null);
    }

    /**
     * Origin funnel with no extra and no item id.
     */
    public static void trackPostingIds(String category, Long l1Id, Long l2Id, PostingOrigin origin) {
        String extra = null;
        Long itemId = null;
        trackPostingItem(category, l1Id, l2Id, origin, extra, itemId);
    }

    /**
     * The given extra is kept and no item id is added.
     */
    public static void trackPostingIdsWithExtra(String category, Long l1Id, Long l2Id, PostingOrigin origin, String extra) {
        Long itemId = null;
        trackPostingItem(category, l1Id, l2Id, origin, extra, itemId);
    }

    /**
     * A null extra means no extra key at all; otherwise the given extra is stored. A failing
     * item_id put is ignored, and the event is still tracked without it.
     */
    public static void trackPostingItem(String category, Long l1Id, Long l2Id, PostingOrigin origin, String extra, Long itemId) {
        JSONObject properties = new JSONObject();
        if (extra == null) {
            addPostingOrigin(properties, origin);
        } else {
            String email = null;
            addPostingFunnel(properties, origin, email, extra);
        }
        if(itemId != null) {
            try {
                properties.put("item_id", itemId);
            } catch (JSONException e) {

            }
        }
        addCategoryIds(properties, l1Id, l2Id);
        trackOrQueue(properties, category);
    }

    /**
     * With a null extra, the experiment extra and the email are added; otherwise the given extra
     * and email are used.
     */
    public static void trackPostingDetails(String category, Category localCategory, PostingOrigin origin, String email, String extra) {
        JSONObject properties = new JSONObject();
        if (extra == null) {
            addPostingEmail(properties, origin, email);
        } else {
            addPostingFunnel(properties, origin, email, extra);
        }
        if (localCategory != null) {
            addCategoryProperties(properties, localCategory);
        }

        trackOrQueue(properties, category);
    }

    /**
     * itemData must be non-null. If an id put fails, the error is logged and the event is still
     * sent with the posting funnel and the item's contact email.
     */
    public static void trackPostSuccess(String category, ItemData itemData, PostingOrigin origin) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("item_id", itemData.getTrackableId());
            properties.put("l1_id_olx", itemData.getCategoryLevel1TrackingId());
            properties.put("l2_id_olx", itemData.getCategoryLevel2TrackingId());
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "successful post"));
        }

        addPostingEmail(properties, origin, itemData.getContactEmail());
        trackOrQueue(properties, category);
    }

    /**
     * Same property set as trackPostSuccess, for a republished item.
     */
    public static void trackRepublishSuccess(String category, ItemData itemData, PostingOrigin origin) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("item_id", itemData.getTrackableId());
            properties.put("l1_id_olx", itemData.getCategoryLevel1TrackingId());
            properties.put("l2_id_olx", itemData.getCategoryLevel2TrackingId());
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "successful republish"));
        }

        addPostingEmail(properties, origin, itemData.getContactEmail());
        trackOrQueue(properties, category);
    }

    /**
     * A null origin is treated as fromHome, so stage 3 becomes Welcome Page. An empty email is
     * left out.
     */
    private static void addPostingFunnel(JSONObject properties, PostingOrigin origin, String email, String extra) {
        try {
            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Posting");
            if(extra != null) {
                properties.put("extra", extra);
            }
            if (!TextUtils.isEmpty(email)) {
                properties.put(EMAIL, email);
            }
            addPostingFunnelStage(properties, origin == null ? PostingOrigin.fromHome : origin);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "posting categories"));
        }
    }


    /**
     * Funnel and origin stage with no extra or email.
     */
    private static void addPostingOrigin(JSONObject properties, PostingOrigin origin) {
        String email = null;
        String extra = null;
        addPostingFunnel(properties, origin, email, extra);
    }

    /**
     * Every event built here carries the current experiment tracking extra.
     */
    private static void addPostingEmail(JSONObject properties, PostingOrigin origin, String email) {
        addPostingFunnel(properties, origin, email, ApptimizeExperiments.getTrackingExtra());
    }

    /**
     * Maps each posting origin to its stage-3 label. Any origin without a case also gets Welcome
     * Page.
     */
    private static void addPostingFunnelStage(JSONObject properties, PostingOrigin origin) {
        try {
            switch (origin) {
                case fromMyAds:
                    properties.put("Funnel_st3", "My Ads");
                    break;
                case fromHome:
                    properties.put("Funnel_st3", "Welcome Page");
                    break;
                case fromListing:
                    properties.put("Funnel_st3", "Results Page");
                    break;
                case fromItemPage:
                    properties.put("Funnel_st3", "Item Page");
                    break;
                case fromDrawer:
                    properties.put("Funnel_st3", "Drawer");
                    break;
                case fromPayment:
                    properties.put("Funnel_st3", "Payments Page");
                    break;
                case fromFavorites:
                    properties.put("Funnel_st3", "My Favorites");
                    break;
                case fromDeeplink:
                    properties.put("Funnel_st3", "Deeplink");
                    break;
                default:
                    properties.put("Funnel_st3", "Welcome Page");
                    break;
            }
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "posting origin"));
        }
    }

    /**
     * Catching Throwable means any failure, not only JSON errors, logs an error and drops the
     * event.
     */
    public static void trackDrawerProfile(String eventName, User user) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Drawer");
            if (user != null && !TextUtils.isEmpty(user.getFacebookId())) {
                properties.put("facebook_id", user.getFacebookId());
            }
            trackOrQueue(properties, eventName);
        } catch (Throwable throwable) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "profile event"));
        }
    }

    /**
     * Like trackDrawerProfile with an added user_Profile stage 2.
     */
    public static void trackUserProfile(String eventName, User user) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Drawer");
            properties.put("Funnel_st2", "user_Profile");

            if (user != null && !TextUtils.isEmpty(user.getFacebookId())) {
                properties.put("facebook_id", user.getFacebookId());
            }

            trackOrQueue(properties, eventName);
        } catch (Throwable throwable) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "profile event"));
        }
    }

    /**
     * The seller id travels inside extra, not under its own key.
     */
    public static void trackItemPage(String eventName, String selectedUserId) {
        trackProfileWithSeller(eventName, "Item Page", selectedUserId);
    }
    /**
     * Chat variant of the seller-id event.
     */
    public static void trackChatPage(String eventName, String selectedUserId) {
        trackProfileWithSeller(eventName, "Chat", selectedUserId);
    }
    /**
     * User-profile variant of the seller-id event.
     */
    public static void trackUserProfilePage(String eventName, String selectedUserId) {
        trackProfileWithSeller(eventName, "user_Profile", selectedUserId);
    }

    /**
     * Sets stage 2 and extra only, with no Funnel_st1. A null id gives "seller_id: null".
     */
    private static void trackProfileWithSeller(String eventName, String extra, String selectedUserId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st2", extra);
            properties.put("extra", "seller_id: " + selectedUserId);

            trackOrQueue(properties, eventName);
        } catch (Throwable throwable) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "profile event"));
        }
    }
    /**
     * A quantity of 5 yields extra "qty: 5".
     */
    public static void trackProfileQuantity(String eventName, int quantity) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st2", "user_profile");
            properties.put("extra", "qty: " + quantity);

            trackOrQueue(properties, eventName);
        } catch (Throwable throwable) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "profile event"));
        }
    }

    /**
     * The empty email makes trackLoginDetailed fall back to the user's own email.
     */
    public static void trackLoginWithType(String eventName, User user, LoginOrigin origin, Boolean onlyRegistration) {
        trackLoginDetailed(eventName, user, origin, "", onlyRegistration);
    }

    /**
     * The null flag leaves login_type unset.
     */
    public static void trackLogin(String eventName, User user, LoginOrigin origin) {
        trackLoginDetailed(eventName, user, origin, "", null);
    }
    /**
     * origin must be non-null; otherwise the NullPointerException is caught as a Throwable and the
     * event is dropped. An explicit email wins over the user's email. onlyRegistration true gives
     * registration, false gives login, and null omits the key.
     */
    public static void trackLoginDetailed(String eventName, User user, LoginOrigin origin, String email, Boolean onlyRegistration) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Login");
            properties.put("Funnel_st2", "Sign_In");
            properties.put("Funnel_st3", origin.getValue());

            if (!TextUtils.isEmpty(email)) {
                properties.put(EMAIL, email);
            } else if (user != null && !TextUtils.isEmpty(user.getEmail())) {
                properties.put(EMAIL, user.getEmail());
            }

            if (onlyRegistration != null) {
                if (onlyRegistration) {
                    properties.put("login_type", "registration");
                } else {
                    properties.put("login_type", "login");
                }
            }

            properties.put("extra", ApptimizeExperiments.getTrackingExtra());

            if(user != null && !TextUtils.isEmpty(user.getFacebookId())) {
                properties.put("facebook_id", user.getFacebookId());
            }

            trackOrQueue(properties, eventName);
        } catch (Throwable throwable) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "login event"));
        }
    }

    /**
     * screen must be non-null. Coordinates are sent as the string form of their LatLng, and a null
     * keyword is left out.
     */
    public static void trackMapEvent(String eventName, AnalyticsScreen screen, Coordinates coordinates, String keyword) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Location");
            properties.put("Funnel_st2", "Map");
            properties.put("Funnel_st3", screen.getValue());

            if (coordinates != null) {
                properties.put("geo_coordinates", coordinates.toLatLng().toString());
            }
            if (keyword != null) {
                properties.put("keyword_string", keyword);
            }
            trackOrQueue(properties, eventName);
        } catch (Throwable throwable) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "map event"));
        }
    }

    /**
     * Sends View_Home with the common properties alone.
     */
    public static void trackHomeView() {
        try {
            JSONObject properties = new JSONObject();
            trackOrQueue(properties, "View_Home");
        } catch (Throwable e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "home event"));
        }
    }

    /**
     * The user id here comes from user.getId(). origin must be non-null for stage 3, and after the
     * event is sent or queued, the profile also gets a registration date.
     */
    public static void trackRegistration(String eventName, User user, LoginOrigin origin) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Login");
            properties.put("Funnel_st2", "Registration");
            if (user != null) {
                if (!TextUtils.isEmpty(user.getFacebookId())) {
                    properties.put("facebook_id", user.getFacebookId());
                }

                if (!TextUtils.isEmpty(user.getId())) {
                    properties.put("user_id_olx", user.getId());
                }

                if (!TextUtils.isEmpty(user.getEmail())) {
                    properties.put(EMAIL, user.getEmail());
                }
            }

            properties.put("Funnel_st3", origin.getValue());
            properties.put("extra", ApptimizeExperiments.getTrackingExtra());
            trackOrQueue(properties, eventName);
            // This runs whether the event was sent or queued, and it identifies the profile with
            // whatever GAID the session holds at that moment.
            setPeopleProperty("registration_date", DateUtils.formatDate(java.util.Calendar.getInstance().getTime(), "yyyy-MM-dd'T'HH:mm:ssZ"));
        } catch (Throwable throwable) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "registration event"));
        }
    }

    /**
     * The error string itself is used as the event name.
     */
    public static void trackSignUpError(String signUpError) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Login");
            properties.put("Funnel_st2", "SignUp_Error");

            properties.put("extra", ApptimizeExperiments.getTrackingExtra());
            trackOrQueue(properties, signUpError);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "sign up error event"));
        }
    }

    /**
     * An empty search string is left out, and the search type enters extra only when
     * shouldIncludeExtra allows it.
     */
    public static void trackSaveSearch(String searchString, SearchType searchType) {
        JSONObject properties = new JSONObject();
        try {
            if (!TextUtils.isEmpty(searchString)) {
                properties.put("keyword_string", searchString);
            }
            properties.put("Funnel_st1", "Result_set");
            properties.put("Funnel_st2", "Search");

            if (shouldIncludeExtra(searchType)) {
                properties.put("extra", searchType.toString().toLowerCase());
            }
            trackOrQueue(properties, "Tap_Save_Search");
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "select ad"));
        }
    }

    /**
     * An empty filter list with no view or sort mode builds an empty summary, so no extra key is
     * sent.
     */
    public static void trackFilterSelect(Category localCategory) {
        trackFilterEvent("Tap_Select_Filter", localCategory, Collections.<Filter>emptyList(), null, null);
    }

    public static void trackFilterApply(Category localCategory, Collection<Filter> filterList, Integer viewMode, SortFieldView.SortingMode sortMode) {
        trackFilterEvent("Tap_Apply_Filter", localCategory, filterList, viewMode, sortMode);
    }

    /**
     * Builds a comma-separated summary of filters that have a user value, then the view mode and
     * sort mode. Filters price with value 100 and an unset color, a map view mode and no sort give
     * "price:100, ViewMode:Map". filterList must be non-null.
     */
    private static void trackFilterEvent(String eventName, Category localCategory, Collection<Filter> filterList, Integer viewMode, SortFieldView.SortingMode sortMode) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Funnel_st1", "Result_set");
            properties.put("Funnel_st2", "Filters");

            StringBuilder results = new StringBuilder();
            boolean first = true;
            for (Filter filter : filterList) {
                if (filter.getUserValue() != null) {
                    // The first flag puts separators only between entries, never in front of the
                    // first one.
                    if (!first) {
                        results.append(", ");
                    }
                    results.append(filter.getName()).append(":").append(filter.getUserValue().getValue());
                    first = false;
                }
            }
            if (viewMode != null) {
                if (!first) {
                    results.append(", ");
                }
                // Any view mode that does not equal the map value is labeled Masonry.
                results.append("ViewMode").append(":").append((viewMode == ListingViewMode.MAP.getValue()) ? "Map" : "Masonry");
                first = false;
            }

            if (sortMode != null) {
                if (!first) {
                    results.append(", ");
                }
                results.append("sortMode").append(":").append(sortMode.getTrackingValue());
            }

            // An empty summary leaves out the extra key.
            if(!TextUtils.isEmpty(results.toString())) { properties.put("extra", results.toString()); }

            addCategoryProperties(properties, localCategory);
            trackOrQueue(properties, eventName);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "tap filter"));
        }
    }

    /**
     * Sent directly rather than queued. userBundle must be non-null, and the transaction id is
     * stored as a string.
     */
    public static void trackUnsubscribe(UserBundle userBundle, String reason, String reasonOther) {
        try {
            JSONObject properties = new JSONObject();
            addCommonProperties(properties);

            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Monetization");
            properties.put("Funnel_st3", "Wallet");

            properties.put("transaction_id", Long.toString(userBundle.getTransactionId()));

            // Reasons are quoted so that user text cannot break the JSON
            StringBuilder extra = new StringBuilder();
            // A null reasonOther gives {"other":null,"reason":"price"} for reason "price". A null
            // reason becomes the quoted text "null" through String.valueOf.
            extra.append("{\"other\":");
            if (reasonOther == null) {
                extra.append("null");
            } else {
                extra.append(JSONObject.quote(reasonOther));
            }
            extra.append(",\"reason\":").append(JSONObject.quote(String.valueOf(reason)));
            extra.append("}");

            properties.put("extra", extra.toString());
            mixpanel.track("Unsubscribe_VAS", properties);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "unsubscribe bundle"));
        }
    }

    /**
     * Sent directly after the common properties. context must be non-null. Ids are sent as
     * strings, and the launch and location fields repeat those that the app events register as
     * super properties.
     */
    public static void trackPaymentFlow(String eventName, PaymentContext context) {
        try {
            JSONObject properties = new JSONObject();
            addCommonProperties(properties);

            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Monetization");

            // Stays Unknown when the origin matches none of the listed constants, null included,
            // since equals is called on each constant.
            String filter3 = "Unknown";

            if (PurchaseOrigin.FROM_POSTING.equals(context.getOrigin())) {
                filter3 = "Posting";
            } else if (PurchaseOrigin.FROM_MYADS.equals(context.getOrigin())) {
                filter3 = "Myolx";
            } else if (PurchaseOrigin.FROM_HOME.equals(context.getOrigin())) {
                filter3 = "Home";

            } else if (PurchaseOrigin.FROM_WALLET.equals(context.getOrigin())) {
                filter3 = "Wallet";
            } else if (PurchaseOrigin.FROM_VAS_LANDING.equals(context.getOrigin())) {
                filter3 = "VAS Landing";
            } else if (PurchaseOrigin.FROM_BUNDLES_TOUCHPOINT.equals(context.getOrigin())) {
                filter3 = "Bundles Touchpoint";
            }

            properties.put("Funnel_st3", filter3);

            Calendar calendar = Calendar.getInstance();

            boolean firstLaunch = UserSession.isFirstAppLaunch();
            String firstLaunchValue = firstLaunch ? "T" : "F";

            if (context.getSelectedProductsPackage() != null) {
                properties.put("package_id", Integer.toString(context.getSelectedProductsPackage().getId()));
            }

            if (context.getSelectedCoinsPackage() != null) {
                properties.put("coins_package_id", Integer.toString(context.getSelectedCoinsPackage().getConfig().getId()));
            }

            if (context.getSelectedBundlePackage() != null) {
                properties.put("bundle_package_id", Integer.toString(context.getSelectedBundlePackage().getId()));
            }

            if (context.getPaymentMethodId() != null) {
                properties.put("payment_method", Integer.toString(context.getPaymentMethodId()));
            }

            if (context.getCreditCardId() != null) {
                properties.put("selected_card", Integer.toString(context.getCreditCardId()));
            }

            if (context.getPackageTransactionId() != null) {
                properties.put("transaction_id", Long.toString(context.getPackageTransactionId()));
            }

            if (context.getCoinsTransactionId() != null) {
                properties.put("coins_transaction_id", Long.toString(context.getCoinsTransactionId()));
            }

            if (context.getPurchaseType() != null) {
                properties.put("purchase_type", context.getPurchaseType());
            }

            // payment_type is coins for a VAS purchase with coins, and cash in every other case.
            if (context.isVASPurchaseWithCoins()) {
                properties.put("payment_type", "coins");
            } else {
                properties.put("payment_type", "cash");
            }

            if(firstLaunch) { properties.put("first_app_launch_date", DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ")); }
            if(context.getItemId() != null) {properties.put("item_id", context.getItemId());}

            properties.put("first_app_launch", firstLaunchValue);

            properties.put("days_since_last_app_launch", UserSession.getDaysSinceLastLaunch());
            properties.put("hours_of_day", calendar.get(Calendar.HOUR_OF_DAY));
            properties.put("day_of_week", calendar.get(Calendar.DAY_OF_WEEK));

            properties.put("autolocation_available_providers", new JSONArray(LeChuckApplication.getAvailableLocationProviders()));
            properties.put("autolocation_best_provider", LeChuckApplication.getBestLocationProvider());
            properties.put("autolocation_enabled", UserSession.isAutolocationEnabled());

            mixpanel.track(eventName, properties);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "payment flow"));
        }
    }

    /**
     * itemData must be non-null. Unlike trackShareAd, the id is put as is, without converting it
     * to a string.
     */
    public static void trackInvalidItem(String eventName, ItemData itemData) {
        try {
            JSONObject properties = new JSONObject();
            addCommonProperties(properties);

            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Monetization");

            if (itemData.getId() != null) {
                properties.put("item_id", itemData.getId());
            }
            mixpanel.track(eventName, properties);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "Invalid Item"));
        }
    }

    /**
     * Monetization funnel labels plus common properties, sent directly.
     */
    public static void trackHouseBanners(String eventName) {
        try {
            JSONObject properties = new JSONObject();
            addCommonProperties(properties);

            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Monetization");
            mixpanel.track(eventName, properties);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "Error parsing trackViewHouseBanners"));
        }
    }

    /**
     * Same shape as trackHouseBanners, used for wallet landing events.
     */
    public static void trackWalletLanding(String eventName) {
        try {
            JSONObject properties = new JSONObject();
            addCommonProperties(properties);

            properties.put("Funnel_st1", "Funnels");
            properties.put("Funnel_st2", "Monetization");
            mixpanel.track(eventName, properties);
        } catch (JSONException e) {
            GrogLog.logError(String.format(JSON_EXCEPTION_MESSAGE, "Error parsing trackWalletLandingEvent"));
        }
    }

    /**
     * Asks the library to send its buffered events. Events still waiting in pendingEvents are not
     * part of it.
     */
    public static void flushEvents() {
        mixpanel.flush();
    }

    /**
     * Returns "" only if a constant is added to FunnelSource without a case here. A null argument
     * throws NullPointerException in the switch.
     */
    private static String funnelLabel(FunnelSource funnelSource) {
        String funnelLabel = "";
        switch (funnelSource) {
            case SEARCH:
                funnelLabel = "Search";
                break;
            case BROWSE:
                funnelLabel = "Browse";
                break;
            case NEW_ADS:
                funnelLabel = "New Ads";
                break;
        }
        return funnelLabel;
    }

    /**
     * Where a result set or reply came from; both funnelLabel and addSearchFunnel map it to its
     * stage label.
     */
    public enum FunnelSource {
        SEARCH, BROWSE, NEW_ADS
    }
}
