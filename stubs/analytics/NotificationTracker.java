/*
 * STAND-IN for the chat's notification tracking (an analytics service): an opened notification is
 * only logged.
 */
package analytics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class NotificationTracker {

    private NotificationTracker() {
    }

    public static void trackOpened(Context context, Intent intent) {
        Log.i("NotificationTracker", "opened " + intent.getAction());
    }
}
