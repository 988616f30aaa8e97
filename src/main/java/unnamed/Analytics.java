/*
 * Builds analytics events. Each public track method fills a fresh map of string segments (keys
 * st1, st2, st3, v and n) for one user action. It then passes that map, together with an
 * EventParams object, to the private send method. EventParams carries the country, city, category,
 * name and position of an event, can be built through createParams, and renders its context as a
 * JSON string in toString. Some track methods also write a search keyword into the params they
 * receive, so that keyword stays on that object for later events. init stores a context and
 * default params in static fields shared by the whole class.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

    private static EventParams defaultParams;
    private static Context context;

    private static Thread worker = null;
    private static Object lock = new Object();

    /**
     * Overwrites the static context and default params on every call, so the class keeps whichever
     * pair was passed last.
     */
    public static void init(Context context, EventParams eventParams) {
        Analytics.context = context;
        defaultParams = eventParams;
    }

    public static void flush() {
    }

    public static void logMessage(String message) {
    }

    public static void trackLocationSource(final EventParams params, boolean isFromAutoLocation) {
        HashMap<String, String> segmentation = new HashMap<String, String>();
        // The flag only chooses between two st1 values; no other segment is added, so the event
        // carries st1 alone.
        if (isFromAutoLocation) {
            segmentation.put("st1", "Autolocation");
        } else {
            segmentation.put("st1", "Manual_Location");
        }
        send(params, segmentation);
    }

    public static void trackAbTest(EventParams params, String name, String variant, long votes) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "ABTest");
        segmentation.put("st2", name);
        segmentation.put("st3", variant);
        // Votes are added as v only when positive; a count of zero or below leaves v out of the
        // event.
        if (votes > 0) {
            segmentation.put("v", String.valueOf(votes));
        }

        send(params, segmentation);
    }

    public static void trackShare(EventParams params, Long adId) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Item Page");
        segmentation.put("st2", "Share");

        // A null adId sends the share event without v; otherwise v holds the id in decimal, e.g.
        // 123 gives "123".
        if (adId != null) {
            segmentation.put("v", adId.toString());
        }

        send(params, segmentation);
    }

    public static void trackFavorite(EventParams params) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Item Page");
        segmentation.put("st2", "Favorite");

        send(params, segmentation);
    }

    public static void trackReplyingAd(EventParams params, Long adId) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Preference");
        segmentation.put("st2", "Replying_Ad");

        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }

        send(params, segmentation);
    }

    public static void trackResultsPosting(EventParams params) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Results Page");
        segmentation.put("st2", "Posting");

        send(params, segmentation);
    }

    public static void trackWelcomeAction(EventParams params, Category category) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Welcome Page");
        segmentation.put("st2", "Action");

        // A null category, which is what trackWelcomeDefault passes, omits v; otherwise v is the
        // category id as text.
        if (category != null) {
            segmentation.put("v", String.valueOf(category.getId()));
        }

        send(params, segmentation);
    }

    public static void trackWelcomeDefault(EventParams params) {
        trackWelcomeAction(params, null);
    }

    public static void trackDrawerAction(EventParams params) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Drawer");
        segmentation.put("st2", "Action");

        send(params, segmentation);
    }

    public static void trackConnection(EventParams params, String type) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Connection");
        segmentation.put("st2", type);

        send(params, segmentation);
    }

    public static void trackLogin(EventParams params, String name) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Login");
        segmentation.put("st2", name);

        send(params, segmentation);
    }

    public static void trackPushNotification(EventParams params, String campaignLabel) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Push Notifications");

        // Without a campaign label the event holds only st1.
        if (campaignLabel != null) {
            segmentation.put("v", campaignLabel);
        }

        send(params, segmentation);
    }

    public static void trackLocationBarTap(EventParams params) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Results Page");
        segmentation.put("st2", "Location bar");

        send(params, segmentation);
    }

    public static void trackMyAdsRefresh(EventParams params) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "My Ads");
        segmentation.put("st2", "Refreshing");

        send(params, segmentation);
    }

    public static void trackResultsView(EventParams params) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Results Page");
        segmentation.put("st2", "View");

        send(params, segmentation);
    }

    public static void trackMessaging(EventParams params) {
        trackMessagingFunnel(params, null);
    }

    public static void trackMessagingFunnel(EventParams params, Long adId) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Messaging");

        // trackMessaging reaches this method with a null adId, so its events never carry v.
        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }

        send(params, segmentation);
    }

    public static void trackMonetizationPackage(EventParams params, Long adId, Integer packageId) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Monetization");

        if (adId != null) {
            segmentation.put("v", Long.toString(adId));
        }

        // A package id takes precedence over the params name: packageId 3 gives st3 "Package" and
        // n "Tap_Package_3". Only when packageId is null is params.name read, so params must be
        // non-null on that path or a NullPointerException follows. If the name is also null, n is
        // left out.
        if (packageId != null) {
            segmentation.put("st3", "Package");
            segmentation.put("n", "Tap_Package_" + Integer.toString(packageId));
        } else if (params.name != null) {
            segmentation.put("n", params.name);
        }

        send(params, segmentation);
    }

    public static void trackReplySearchKeyword(EventParams params, String keyword) {
        trackReplySearchText(params, null, keyword);
    }

    public static void trackReplySearch(EventParams params, Long adId) {
        trackReplySearchText(params, adId, null);
    }

    /**
     * Shared body of trackReplySearchKeyword and trackReplySearch, each of which passes null for
     * the argument it lacks.
     */
    public static void trackReplySearchText(EventParams params, Long adId, String keyword) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Reply");
        segmentation.put("st3", "Search");
        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }
        // The keyword goes into the caller's params rather than the segment map, so it appears as
        // Keyword in EventParams.toString and stays on that object for later events. A null
        // keyword keeps whatever keyword was set before.
        if (keyword != null) {
            params.keyword = keyword;
        }
        send(params, segmentation);
    }

    public static void trackSearchResults(EventParams params, int count, String keyword) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Search_Results");
        // The result count is always sent as v, including "0" for an empty search.
        segmentation.put("v", String.valueOf(count));
        if (keyword != null) {
            params.keyword = keyword;
        }
        send(params, segmentation);
    }

    public static void trackSuggestedSearchDefault(EventParams params, String keyword) {
        trackSuggestedSearch(params, keyword, -1);
    }

    public static void trackSuggestedSearch(EventParams params, String keyword, int replyToAdId) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Reply");
        segmentation.put("st3", "Suggested Search");

        // A negative id means no ad, and trackSuggestedSearchDefault passes -1 to reach this case.
        // Zero counts as a real id and is sent as v "0".
        if (replyToAdId >= 0) {
            segmentation.put("v", String.valueOf(replyToAdId));
        }
        if (keyword != null) {
            params.keyword = keyword;
        }
        send(params, segmentation);
    }

    public static void trackNewAdsReply(EventParams params, Long adId) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Reply");
        segmentation.put("st3", "New ads");
        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }
        send(params, segmentation);
    }

    public static void trackBrowseReplyDefault(EventParams params) {
        trackBrowseReply(params, null);
    }

    public static void trackBrowseReply(EventParams params, Long adId) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Reply");
        segmentation.put("st3", "Browse");
        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }
        send(params, segmentation);
    }

    public static void trackContentHomeReply(EventParams params, Long adId) {
        final Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Reply");
        segmentation.put("st3", "Content_Home");
        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }
        send(params, segmentation);
    }

    public static void trackReplyByCategory(EventParams params) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Reply_by_category");
        // Both labels embed the category through %1$s, e.g. category 7 gives st3 "Category 7" and
        // n "Select_Reply_7". A null category is formatted as the text null.
        segmentation.put("st3", String.format("Category %1$s", params.getCategory()));
        segmentation.put("n", String.format("Select_Reply_%1$s", params.getCategory()));

        send(params, segmentation);
    }

    public static void trackPostingByCategoryDefault(EventParams params) {
        trackPostingByCategory(params, null);
    }

    public static void trackPostingByCategory(EventParams params, Long adId) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Posting by category");
        // Uses the same category label format as trackReplyByCategory, so a null category again
        // shows as "Category null".
        segmentation.put("st3", String.format("Category %1$s", params.getCategory()));
        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }

        send(params, segmentation);
    }

    public static void trackPostingDefault(EventParams params) {
        final boolean fabLogged = false;

        trackPostingFlow(params, fabLogged);
    }

    /**
     * trackPostingDefault and this method both end in trackPostingWithFab with a null adId, so
     * events sent through them never carry v.
     */
    public static void trackPostingFlow(EventParams params, boolean fabLogged) {
        trackPostingWithFab(params, null, fabLogged);
    }

    public static void trackPostingWithFab(EventParams params, Long adId, boolean fabLogged) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Funnels");
        segmentation.put("st2", "Posting");

        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }

        send(params, segmentation);
        // The same map is reused: only st2 is replaced, so the Posting_Fab event carries the same
        // st1 and v as the first one.
        if (fabLogged) {
            segmentation.put("st2", "Posting_Fab");
            send(params, segmentation);
        }

    }

    public static void trackEditPosting(EventParams params, Long adId) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Edits");
        segmentation.put("st2", "Posting");

        if (adId != null) {
            segmentation.put("v", String.valueOf(adId));
        }

        send(params, segmentation);
    }

    public static void trackPostingPhotoSelection(EventParams params, long photoCount) {
        final Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("st1", "Posting Photo Selection");
        // The photo count is sent as v even when it is zero.
        segmentation.put("v", String.valueOf(photoCount));

        send(params, segmentation);
    }

    public static void trackFeedbackRateUs(EventParams params, String ratingType, String condition) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Feedback Rate Us");
        // Both values are stored as given; HashMap accepts null, so a null rating type or
        // condition becomes a null segment value rather than an error.
        segmentation.put("n", ratingType);
        segmentation.put("v", condition);

        send(params, segmentation);
    }

    public static void clearPending() {
    }

    public static void trackMessagingSold(EventParams params, String condition) {
        Map<String, String> segmentation = new HashMap<>();
        // The messaging sold, call and failed events share one shape: st1 names the event and the
        // caller's condition goes into n.
        segmentation.put("st1", "Messaging sold");
        segmentation.put("n", condition);

        send(params, segmentation);
    }

    public static void trackMessagingCall(EventParams params, String condition) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Messaging call");
        segmentation.put("n", condition);

        send(params, segmentation);
    }

    public static void trackMessagingFailed(EventParams params, String condition) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Messaging failed");
        segmentation.put("n", condition);

        send(params, segmentation);
    }

    public static void trackDeeplink(EventParams params, String type, String source) {
        Map<String, String> segmentation = new HashMap<>();
        segmentation.put("st1", "Deeplink");
        // Type and source go into st2 and st3 exactly as given, null included.
        segmentation.put("st2", type);
        segmentation.put("st3", source);

        send(params, segmentation);
    }

    public static void startSession(Context context, String appKey, String serverUrl, String advertiserId, String userLocation, boolean locationEnabled) {
    }

    private static void send(EventParams params, Map<String, String> segmentation) {
    }

    public static EventParams createParams(String name, Integer category, Country country, City city, int position) {

        // Country and city are reduced to their ids, or to null when the object is null. The
        // constructor's argument order differs from this method's, with category passed last.
        EventParams p = new EventParams(
                country != null ? country.getId() : null,
                city != null ? city.getId() : null,
                position,
                name,
                category);

        return p;
    }

    /**
     * Event context whose country, city, category, position and name are fixed at construction,
     * while keyword is changed by the track methods that take a search term.
     */
    public static class EventParams {
        private final Integer country;
        private final Integer city;
        private final Integer category;
        private final int position;
        private final String name;
        private String advertiserId;
        private String keyword;

        public EventParams(Integer country, Integer city, int position, String name, Integer category) {
            this.country = country;
            this.city = city;
            this.position = position;
            this.name = name;
            this.category = category;
            this.advertiserId = "";
        }

        @Override
        public String toString() {
            // Renders the context as a JSON object with only the non-null fields, plus the app
            // version from ApiProvider and the current time in milliseconds. Two calls on the same
            // params therefore differ in timestamp-millis, and name and position are never
            // included. A JSONException makes it return null instead of a string.
            try {
                JSONObject obj = new JSONObject();

                if (country != null) {
                    obj.put("Country", country);
                }
                if (city != null) {
                    obj.put("City", city);
                }
                if (getCategory() != null) {
                    obj.put("Category", category);
                }
                if (ApiProvider.getInstance().getAppVersion() != null) {
                    obj.put("Version", ApiProvider.getInstance().getAppVersion());
                }
                if (advertiserId != null) {
                    obj.put("GoogleAdvertiserId", advertiserId);
                }
                if (keyword != null) {
                    obj.put("Keyword", keyword);
                }
                obj.put("timestamp-millis", System.currentTimeMillis());
                return obj.toString();
            } catch (JSONException ignored) {
                return null;
            }
        }

        public Integer getCategory() {
            return category;
        }
    }

    public static String getAdvertiserId() {
        String trackingId = UserSession.getAdvertiserId();
        // TextUtils.isEmpty treats a null id and a zero-length id alike. Either case falls back to
        // the user id as text, e.g. user id 42 yields "42".
        trackingId = TextUtils.isEmpty(trackingId) ? String.valueOf(UserSession.getUserId()) : trackingId;
        return trackingId;
    }
}
