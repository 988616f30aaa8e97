// Stand-in for the AdX install-attribution SDK (com.AdX.tag.AdXConnect): an attribution service that is not
// rebuilt; it records the start call only, and reports events nowhere.
package com.AdX.tag;

import android.content.Context;

public class AdXConnect {
    private static boolean connected;

    public static void a(Context context, boolean loggingEnabled) {
        connected = true;
    }

    public static void a(Context context, String event, String data, String currency) {
    }
}
