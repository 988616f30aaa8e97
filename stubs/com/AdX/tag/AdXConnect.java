// Stand-in for the AdX install-attribution SDK (com.AdX.tag.AdXConnect): an attribution service that is not
// rebuilt; it records the start call only, and reports events nowhere. The start call keeps its obfuscated name
// a(Context, boolean): the SDK's start that use suggests, getAdXConnectInstance, also takes a log level.
package com.AdX.tag;

import android.content.Context;

public class AdXConnect {
    private static boolean connected;

    public static void a(Context context, boolean loggingEnabled) {
        connected = true;
    }

    public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
    }
}
