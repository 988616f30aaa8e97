// Stand-in for the Tune (MobileAppTracker) attribution SDK (attribution service, not rebuilt): it accepts the
// calls of its old API (constructor, trackAction) and its later one, and measures nothing; no deferred
// deeplink is ever delivered.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
    private static MobileAppTracker instance;

    public MobileAppTracker(Context context, String advertiserId, String conversionKey) {
    }

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) {
            instance = new MobileAppTracker(context, advertiserId, conversionKey);
        }
        return instance;
    }

    public void trackAction(String event) {
    }

    public void checkForDeferredDeeplink(MATDeeplinkListener listener) {
    }

    public void setExistingUser(boolean existing) {
    }

    public void setReferralSources(Activity activity) {
    }

    public void setReferralUrl(String url) {
    }

    public void setUserId(String userId) {
    }

    public void setUserEmail(String email) {
    }

    public void measureSession() {
    }

    public void measureEvent(MATEvent event) {
    }
}
