// Stand-in for the app's wrapper over the Urban Airship push service (a push service, not rebuilt): no push
// channel is ever registered, so the ids are null and tag updates are dropped.
package unnamed;

import android.net.Uri;

import com.urbanairship.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHelper {

    public static String getChannelId() {
        return null;
    }

    public static String getNamedUserId() {
        return null;
    }

    public static String getPushId() {
        return null;
    }

    public static void updateLocationTag(String country) {
    }

    public static void updateReplierWeekTag() {
    }

    public static void setUserAsReplier() {
    }

    public static void onConversationCreated() {
    }

    public static void sendPushInfo() {
    }

    public static void dispatchLandingPageDelay() {
    }

    /** The deep-link action ("^d") of the push's Urban Airship actions payload, or null. */
    public static Uri extractActionUri(PushMessage message) {
        String actions = message.getPushBundle().getString("com.urbanairship.actions");
        if (actions == null) {
            return null;
        }
        try {
            String uri = new JSONObject(actions).optString("^d", null);
            return uri == null ? null : Uri.parse(uri);
        } catch (JSONException e) {
            return null;
        }
    }
}
