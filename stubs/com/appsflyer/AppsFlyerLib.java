// Stand-in for the old AppsFlyer SDK API (com.appsflyer.AppsFlyerLib static calls): an attribution
// service that is not rebuilt.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    public static void sendTrackingWithEvent(Context context, String devKey, String eventName, String eventValue) {
    }
}
