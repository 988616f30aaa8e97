// Stand-in for the old MobileAppTracker (MAT) attribution SDK under its obfuscated name
// (com.mobileapptracker.c: constructor (context, advertiser id, conversion key, flag), a(event) =
// trackAction): an attribution service that is not rebuilt; it records nothing.
package com.mobileapptracker;

import android.content.Context;

public class c {

    public c(Context context, String advertiserId, String conversionKey, byte flag) {
    }

    public void a(String event) {
    }
}
