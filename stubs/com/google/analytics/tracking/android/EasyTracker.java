// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served): a tracking
// service that is not rebuilt.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();
    private Context context;

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void activityStart(Activity activity) {
        setContext(activity);
        // The Tracker stub's sendView is empty, so no screen view is sent, unlike Google
        // Analytics.
        TRACKER.sendView(activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
    }
}
