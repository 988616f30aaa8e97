// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served): a tracking
// service that is not rebuilt. The code calls it under its real names and its obfuscated ones
// (a() = getInstance(), a(Context) = setContext, a(Activity) = activityStart, b(Activity) =
// activityStop, b() = getTracker()).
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

    public static EasyTracker a() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public static Tracker b() {
        return TRACKER;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void a(Context context) {
        setContext(context);
    }

    public void activityStart(Activity activity) {
        setContext(activity);
        TRACKER.sendView(activity.getClass().getName());
    }

    public void a(Activity activity) {
        activityStart(activity);
    }

    public void activityStop(Activity activity) {
    }

    public void b(Activity activity) {
        activityStop(activity);
    }
}
