// Stand-in for the Tune (MobileAppTracker) attribution SDK's deferred-deeplink listener (attribution service, not rebuilt).
package com.mobileapptracker;

public interface MATDeeplinkListener {
    void didReceiveDeeplink(String deeplink);

    void didFailDeeplink(String error);
}
