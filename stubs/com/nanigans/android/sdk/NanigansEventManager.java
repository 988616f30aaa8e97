// Stand-in for the Nanigans ad-attribution SDK (an attribution service, not rebuilt): set-up calls are accepted
// and events are dropped. a(boolean) (the SDK's debug or tracking switch) and e() keep their obfuscated names:
// their callers don't show which of the SDK's calls they are.
package com.nanigans.android.sdk;

import android.content.Context;

public class NanigansEventManager {
    public enum TYPE {
        USER, VISIT, PURCHASE, INSTALL
    }

    private static final NanigansEventManager INSTANCE = new NanigansEventManager();

    public static NanigansEventManager getInstance() {
        return INSTANCE;
    }

    public void a(boolean debug) {
    }

    public void onApplicationCreate(Context context, String appId, Integer nanId) {
    }

    public void setUserId(String userId) {
    }

    public void trackAppLaunch(NanigansEventParameter... parameters) {
    }

    public void trackNanigansEvent(TYPE type, String name, NanigansEventParameter... parameters) {
    }

    public void e() {
    }
}
