// Stand-in for the InMobi ad-tracker SDK (com.inmobi.adtracker.androidsdk, not served): an
// attribution service that is not rebuilt; it keeps whether a session is open.
package com.inmobi.adtracker.androidsdk;

import android.content.Context;

public class IMAdTrackerAnalytics {

    private static final IMAdTrackerAnalytics INSTANCE = new IMAdTrackerAnalytics();
    private boolean sessionStarted;

    public static IMAdTrackerAnalytics getInstance() {
        return INSTANCE;
    }

    public void startSession(Context context, String appId) {
        sessionStarted = true;
    }

    public void reportCustomGoal(String goal) {
    }

    public void setReferer(Context context, String referer) {
    }

    public void stopSession() {
        sessionStarted = false;
    }
}
