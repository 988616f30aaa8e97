// Stand-in for the Nanigans ad-attribution SDK (an attribution service, not rebuilt): a() is the singleton;
// set-up calls are accepted and events are dropped.
package com.nanigans.android.sdk;

import android.content.Context;

public class NanigansEventManager {
    public enum TYPE {
        USER, VISIT, PURCHASE, INSTALL
    }

    private static final NanigansEventManager INSTANCE = new NanigansEventManager();

    public static NanigansEventManager a() {
        return INSTANCE;
    }

    public void a(boolean debug) {
    }

    public void a(Context context, String appId, Integer nanId) {
    }

    public void a(String userId) {
    }

    public void a(NanigansEventParameter... defaultParameters) {
    }

    public void a(TYPE type, String name, NanigansEventParameter... parameters) {
    }

    public void e() {
    }
}
