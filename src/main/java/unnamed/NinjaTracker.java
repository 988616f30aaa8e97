/*
 * Sends analytics through a static facade over AnalyticsTracker: each track method logs the call
 * through GrogLog, stages key/value parameters with AnalyticsTracker.setParam, and then fires
 * trackPage or trackEvent under a fixed name. initialize must run first. It builds the nested
 * NinjaClientConfig, which supplies country, ids, headers and context through TrackingSettings,
 * and sets the initialized flag only when AnalyticsTracker accepts it. Most methods catch
 * Throwable and pass it to ErrorReporter, so tracking errors do not reach callers. trackEditSent
 * and the payment methods read their arguments outside any try, so failures there do propagate.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.ResolvedLocation;
import com.urbanairship.push.PushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NinjaTracker {

    /**
     * Placeholder substitution turns "cL{level}Id" into "cL1Id".
     */
    private static final String categoryLevel1IdKey = "cL{level}Id".replace("{level}", "1");
    /**
     * Same substitution with level 2, giving "cL2Id".
     */
    private static final String categoryLevel2IdKey = "cL{level}Id".replace("{level}", "2");
    /**
     * Becomes true only after AnalyticsTracker.initialize returns without throwing, and nothing
     * here resets it.
     */
    private static boolean initialized = false;

    public static void initialize() {
        // Declared outside the try so the catch can tell a failing constructor (config still null)
        // from a failing AnalyticsTracker.initialize (config set).
        NinjaClientConfig config = null;
        try {
            config = new NinjaClientConfig();

            AnalyticsTracker.initialize(config);

            initialized = true;

        } catch (Throwable t) {
            // A non-null config means construction finished and the later call threw, so its
            // country code is logged before the exception.
            if (config != null) {
                ErrorReporter.logMessage("NinjaClientConfig.getCountryCode = " + config.getCountryCode());
            }
            ErrorReporter.logException(t);
        }
    }

    /**
     * Flush failures are logged rather than thrown, so callers need no error handling.
     */
    public static void flushQueue() {
        try {
            GrogLog.logTracker("Ninja", "flushing Queue", null);
            AnalyticsTracker.flush();
        } catch (Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * Stays false if initialize was never called or threw.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    // Page Functions
    public static void trackHome() {
        trackPage("home");
    }

    public static void trackMyAds() {
        trackPage("myads");
    }

    public static void trackMyFavs() {
        trackPage("myfavs");
    }

    /**
     * Sent as an event rather than a page, with the id under "categoryId".
     */
    public static void trackChooseCategory(int categoryId) {
        trackEventWithCategoryId("choosecategory", categoryId);
    }

    /**
     * Shares every parameter with trackHomeResultSet; only the page name "resultset" differs.
     */
    public static void trackResultSet(int categoryLevel1Id, int categoryLevel2Id, int page, int adsOnPage, String adIds, String featuredIds, int totalPages, int totalResults, String searchTerms) {
        trackPageWithResultSet("resultset", categoryLevel1Id, categoryLevel2Id, page, adsOnPage, adIds, featuredIds, totalPages, totalResults, searchTerms);
    }

    public static void trackHomeResultSet(int categoryLevel1Id, int categoryLevel2Id, int page, int adsOnPage, String adIds, String featuredIds, int totalPages, int totalResults, String searchTerms) {
        trackPageWithResultSet("home", categoryLevel1Id, categoryLevel2Id, page, adsOnPage, adIds, featuredIds, totalPages, totalResults, searchTerms);
    }

    /**
     * Category ids are nullable here, and a null id omits its key instead of sending a value.
     */
    public static void trackItem(long adId, int imagesCount, Integer categoryLevel1Id, Integer categoryLevel2Id) {
        trackPageWithAdDetails("item", adId, imagesCount, categoryLevel1Id, categoryLevel2Id);
    }

    public static void trackTapCall(long adId) {
        trackEventWithAdId("tapCall", adId);
    }

    public static void trackReplyForm(long adId) {
        trackPageWithAdId("replyform", adId);
    }

    public static void trackReplySent(long adId) {
        trackPageWithAdId("replysent", adId);

    }

    public static void trackTapPost() {
        trackEvent("tapPost");
    }

    public static void trackPostingForm() {
        trackPage("postingform");
    }

    /**
     * adId is unboxed into the long parameter of trackPageWithAdDetails, so a null adId throws
     * NullPointerException, which the catch logs. Null category ids become 0 and are sent as "0"
     * rather than omitted, unlike trackItem. intValue keeps only the low 32 bits of each Long.
     */
    public static void trackPostingSent(Long adId, int imagesCount, Long categoryLevel1Id, Long categoryLevel2Id) {
        try {
            int cL1 = (categoryLevel1Id != null) ? categoryLevel1Id.intValue() : 0;
            int cL2 = (categoryLevel2Id != null) ? categoryLevel2Id.intValue() : 0;
            trackPageWithAdDetails("postingsent", adId, imagesCount, cL1, cL2);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    public static void trackEditForm(long adId) {
        trackPageWithAdId("editform", adId);
    }

    /**
     * There is no try here, so a null item or a throwing getter reaches the caller. Image count is
     * the list size or 0 when the list is null, and category ids are narrowed to int with 0 for
     * null.
     */
    public static void trackEditSent(ItemData item) {
        int imagesCount = item.getImages() != null ? item.getImages().size() : 0;
        int cL1 = item.getCategoryLevel1TrackingId() != null ? item.getCategoryLevel1TrackingId().intValue() : 0;
        int cL2 = item.getCategoryLevel2TrackingId() != null ? item.getCategoryLevel2TrackingId().intValue() : 0;
        trackPageWithAdDetails("editsent", item.getTrackableId(), imagesCount, cL1, cL2);

    }

    public static void trackMultiPayPosted(PaymentContext context) {
        // The context is read before any try, so a null context throws to the caller.
        trackPageWithPaymentDetails("multipay posted", context.getItemId(), context.getSelectedPackageId(), context.getPackageTransactionId());
    }

    /**
     * Picks the product and session in priority order: coins package, then bundle, then products
     * package. If coins and bundle are both selected, the coins config id and coins transaction id
     * win. With none selected, both stay null and trackPageWithPaymentDetails omits those keys.
     */
    public static void trackPaymentConfirm(PaymentContext context) {
        Long sessionId = null;
        Integer productId = null;
        if(context.getSelectedCoinsPackage() != null) {
            productId = context.getSelectedCoinsPackage().getConfig().getId();
            sessionId = context.getCoinsTransactionId();
        } else if(context.getSelectedBundlePackage() != null) {
            productId = context.getSelectedBundlePackage().getId();
            sessionId = context.getBundleTransactionId();
        } else if(context.getSelectedProductsPackage() != null) {
            productId = context.getSelectedProductsPackage().getId();
            sessionId = context.getPackageTransactionId();
        }
        trackPageWithPaymentDetails("payment_confirmpage", context.getItemId(), productId, sessionId);
    }

    /**
     * Uses the same selection as trackPaymentConfirm, with only the page name differing, so any
     * change to the priority should be made in both.
     */
    public static void trackPaymentError(PaymentContext context) {
        Long sessionId = null;
        Integer productId = null;
        if(context.getSelectedCoinsPackage() != null) {
            productId = context.getSelectedCoinsPackage().getConfig().getId();
            sessionId = context.getCoinsTransactionId();
        } else if(context.getSelectedBundlePackage() != null) {
            productId = context.getSelectedBundlePackage().getId();
            sessionId = context.getBundleTransactionId();
        } else if(context.getSelectedProductsPackage() != null) {
            productId = context.getSelectedProductsPackage().getId();
            sessionId = context.getPackageTransactionId();
        }
        trackPageWithPaymentDetails("payment_errorpage", context.getItemId(), productId, sessionId);
    }

    /**
     * Stages no parameters of its own before tracking the page.
     */
    public static void trackPage(String pageName) {
        try {
            GrogLog.logTracker("Ninja", "trackPageWithoutParams", pageName);

            AnalyticsTracker.trackPage(pageName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    public static void trackPageWithAdId(String pageName, long adId) {
        try {
            GrogLog.logTracker("Ninja", "trackPageWithAdId", String.format("%s %d", pageName, adId));

            AnalyticsTracker.setParam("adId", String.valueOf(adId));

            AnalyticsTracker.trackPage(pageName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * adId and imagesCount are always set, while each category key is set only for a non-null id.
     */
    public static void trackPageWithAdDetails(String pageName, long adId, int imagesCount, Integer categoryLevel1Id, Integer categoryLevel2Id) {
        try {
            GrogLog.logTracker("Ninja", "trackPageWithAdDetails", String.format("%s %d", pageName, adId));

            AnalyticsTracker.setParam("adId", String.valueOf(adId));

            AnalyticsTracker.setParam("imagesCount", String.valueOf(imagesCount));

            if (categoryLevel1Id != null)
                AnalyticsTracker.setParam(categoryLevel1IdKey, String.valueOf(categoryLevel1Id));

            if (categoryLevel2Id != null)
                AnalyticsTracker.setParam(categoryLevel2IdKey, String.valueOf(categoryLevel2Id));

            AnalyticsTracker.trackPage(pageName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * adId is a Long, so String.valueOf picks the Object overload and a null id is sent as the
     * text "null" rather than throwing.
     */
    public static void trackPageWithPaymentDetails(String pageName, Long adId, Integer productId, Long sessionId) {
        try {
            GrogLog.logTracker("Ninja", "trackPageWithPaymentDetails", String.format("%s %d", pageName, adId));

            AnalyticsTracker.setParam("adId", String.valueOf(adId));

            if (productId != null)
                AnalyticsTracker.setParam("productId", String.valueOf(productId));

            if (sessionId != null)
                AnalyticsTracker.setParam("sessionId", String.valueOf(sessionId));

            AnalyticsTracker.trackPage(pageName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * Both category ids are always sent, even as 0. adIds and featuredIds are passed on as the
     * caller formatted them.
     */
    public static void trackPageWithResultSet(String pageName, int categoryLevel1Id, int categoryLevel2Id, int page, int adsOnPage, String adIds, String featuredIds, int totalPages, int totalResults, String searchTerms) {
        try {
            GrogLog.logTracker("Ninja", "trackPageWithResultSet", String.format("%s %d %d", pageName, categoryLevel1Id, categoryLevel2Id));

            AnalyticsTracker.setParam(categoryLevel1IdKey, String.valueOf(categoryLevel1Id));
            AnalyticsTracker.setParam(categoryLevel2IdKey, String.valueOf(categoryLevel2Id));

            AnalyticsTracker.setParam("pageNumber", String.valueOf(page));
            AnalyticsTracker.setParam("adsOnPage", String.valueOf(adsOnPage));

            AnalyticsTracker.setParam("ads", adIds);
            AnalyticsTracker.setParam("featuredAds", featuredIds);
            AnalyticsTracker.setParam("totalPages", String.valueOf(totalPages));
            AnalyticsTracker.setParam("resultCount", String.valueOf(totalResults));

            // A null searchTerms means browsing. Any non-null value, including an empty string,
            // marks a search and is sent as "searchString".
            if (searchTerms == null) {
                AnalyticsTracker.setParam("resultSetType", "browse");
            } else {
                AnalyticsTracker.setParam("resultSetType", "search");
                AnalyticsTracker.setParam("searchString", searchTerms);
            }

            AnalyticsTracker.trackPage(pageName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    // Event Functions

    public static void trackEvent(String eventName) {
        try {
            GrogLog.logTracker("Ninja", "trackEventWithoutParams", eventName);

            AnalyticsTracker.trackEvent(eventName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * Same pattern as the page helpers, but fires an event with the id under "categoryId".
     */
    public static void trackEventWithCategoryId(String eventName, int categoryId) {
        try {
            GrogLog.logTracker("Ninja", "trackEventWithCategoryId", String.format("%s %d", eventName, categoryId));

            AnalyticsTracker.setParam("categoryId", String.valueOf(categoryId));

            AnalyticsTracker.trackEvent(eventName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    public static void trackEventWithAdId(String eventName, long adId) {
        try {
            GrogLog.logTracker("Ninja", "trackEventWithAdId", String.format("%s %d", eventName, adId));

            AnalyticsTracker.setParam("adId", String.valueOf(adId));

            AnalyticsTracker.trackEvent(eventName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * Passes a null button, so no "btn" parameter is staged.
     */
    public static void trackPushEvent(String eventName, PushMessage pushMessage) {
        trackPushEventWithButton(eventName, pushMessage, null);
    }

    /**
     * A null pushMessage throws at toString inside the try and is only logged. Keys missing from
     * the push bundle make getString return null, and that null is handed to setParam. "pushEnb"
     * is "true" or "false" from the push config.
     */
    public static void trackPushEventWithButton(String eventName, PushMessage pushMessage, String button) {
        try {
            GrogLog.logTracker("Ninja", "trackEventWithPushMessage", String.format("%s %s", eventName, pushMessage.toString()));
            if (button != null) {
                AnalyticsTracker.setParam("btn", button);
            }
            AnalyticsTracker.setParam("pushType", pushMessage.getPushBundle().getString("pushType"));
            AnalyticsTracker.setParam("silent", pushMessage.getPushBundle().getString("silent"));
            AnalyticsTracker.setParam("pushId", pushMessage.getPushBundle().getString("com.urbanairship.push.PUSH_ID"));
            AnalyticsTracker.setParam("channel", pushMessage.getPushBundle().getString("com.urbanairship.push.APID"));
            AnalyticsTracker.setParam("pushEnb", String.valueOf(PushServices.getInstance().getConfig().isPushEnabled()));

            AnalyticsTracker.trackEvent(eventName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * Sends the given channel id under "channel", the same key the push events use.
     */
    public static void trackEventWithChannelId(String eventName, String channelId) {
        try {
            GrogLog.logTracker("Ninja", "trackEventWithChannelId", String.format("%s %s", eventName, channelId));

            AnalyticsTracker.setParam("channel", channelId);

            AnalyticsTracker.trackEvent(eventName);
        } catch(Throwable t) {
            ErrorReporter.logException(t);
        }
    }

    /**
     * Supplies tracking settings from session, device and push state. The cache fields hold values
     * computed lazily on first read, and advertisingId is written by the background thread started
     * in the constructor.
     */
    static class NinjaClientConfig implements TrackingSettings
    {
        private String channelCache;
        private String androidIdCache;
        private String sessionIdCache;
        private String advertisingId;

        /**
         * Lower-cased event names built once in the constructor; getBlockedHosts returns this same
         * list instance on every call.
         */
        private List<String> pendingEventNames;

        public NinjaClientConfig() {
            pendingEventNames = new ArrayList<String>();
            // Names are stored lower-cased, so "tapSMS" is kept as "tapsms" and "tapCall" as
            // "tapcall".
            pendingEventNames.add("postingsent".toLowerCase());
            pendingEventNames.add("tapSMS".toLowerCase());
            pendingEventNames.add("tapCall".toLowerCase());
            pendingEventNames.add("replysent".toLowerCase());

            // The advertising id is fetched off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The id is requested only when Play services report SUCCESS; otherwise
                        // advertisingId stays null and getUserAgent falls back to UserSession.
                        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
                            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(getContext()).getId();
                            // Also stored in UserSession so the value is available outside this
                            // config instance.
                            UserSession.setAdvertisingId(advertisingId);
                        }
                    } catch (Throwable t) {
                        ErrorReporter.logException(t);
                    }
                }
            }).start();
        }

        /**
         * Upper-cases the text after the last dot of the country URL, so "abc.de" yields "DE". A
         * missing location, country or URL gives "NN", a URL without a dot gives null, and any
         * exception is logged and gives "NN".
         */
        @Override
        public String getCountryCode() {
            try {
                ResolvedLocation location = UserSession.getLocation();
                if (location == null || location.getCountry() == null || location.getCountry().getUrl() == null)
                    return "NN";

                String url = location.getCountry().getUrl();
                int index = url.lastIndexOf('.');
                if (index < 0)
                    return null;

                return url.substring(index + 1).toUpperCase();
            } catch (Throwable t) {
                ErrorReporter.logException(t);
            }

            return "NN";
        }

        /**
         * Formats as "Android <release>-<app version name>" from Build.VERSION.RELEASE and
         * DeviceInfo.
         */
        @Override
        public String getDeviceId()
        {
            return String.format("Android %s-%s",
                    Build.VERSION.RELEASE,
                    DeviceInfo.getVersionName());
        }

        /**
         * Builds a new map on every call. "dt" and "channel" are always present, though possibly
         * null. userId and each location id are added only when that part of the session exists.
         */
        @Override
        public Map<String, String> getHeaders()
        {   Map<String, String> headers = new HashMap<String, String>();
            headers.put("dt", getLocale());
            headers.put("channel", getChannelName());
            if(UserSession.getUser() != null) {
                headers.put("userId", UserSession.getUser().getUserId());
            }

            if(UserSession.getLocation() != null) {
                ResolvedLocation resolvedLocation = UserSession.getLocation();
                if(resolvedLocation.getState() != null) {
                    headers.put("regionId", String.valueOf(resolvedLocation.getState().getId()));
                }
                if(resolvedLocation.getCity() != null) {
                    headers.put("cityId", String.valueOf(resolvedLocation.getCity().getId()));
                }
                if(resolvedLocation.getNeighbourhood() != null) {
                    headers.put("districtId", String.valueOf(resolvedLocation.getNeighbourhood().getId()));
                }

            }

            return headers;
        }

        @Override
        public Context getContext()
        {
            return LeChuckApplication.getContext();
        }

        /**
         * Prefers the id fetched by this instance's background thread, then the one kept in
         * UserSession, and otherwise returns null.
         */
        @Override
        public String getUserAgent()
        {
            if (advertisingId != null)
                return advertisingId;

            if (UserSession.getAdvertisingId() != null)
                return UserSession.getAdvertisingId();

            return null;
        }

        /**
         * Reads ANDROID_ID once and caches it. A null result is not cached, so it is read again on
         * the next call, and any exception yields null.
         */
        @Override
        public String getAppKey()
        {
            try {
                if (androidIdCache == null) {
                    androidIdCache = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                return androidIdCache;
            } catch (Exception ignore) {
                return null;
            }
        }

        /**
         * Returns the push config's session id, cached after the first non-null read, or null if
         * the lookup throws.
         */
        @Override
        public String getLocale()
        {
            try {
                if (sessionIdCache == null) {
                    sessionIdCache =  PushServices.getInstance().getConfig().getSessionId();
                }
                return sessionIdCache;
            } catch (Exception ignore) {
                return null;
            }
        }

        /**
         * Same lazy caching as getLocale, but for the push channel name.
         */
        private String getChannelName()
        {
            try {
                if (channelCache == null) {
                    channelCache =  PushServices.getInstance().getConfig().getChannelName();
                }
                return channelCache;
            } catch (Exception ignore) {
                return null;
            }
        }

        @Override
        public TrackingEnvironment getEnvironment()
        {
            return TrackingConfig.environment;
        }

        /**
         * Returns a fixed string and never reads session state.
         */
        @Override
        public String getSessionId() {
            return "android-latam";
        }

        @Override
        public List<String> getBlockedHosts() {
            return pendingEventNames;
        }

        /**
         * No interval is set here; batch size and max age also return null.
         */
        @Override
        public Integer getFlushIntervalSeconds() {
            return null;
        }

        @Override
        public Integer getBatchSize() {
            return null;
        }

        @Override
        public Integer getMaxAgeSeconds() {
            return null;
        }
    }
}
