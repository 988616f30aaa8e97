// Stand-in for Facebook SDK 3 (com.facebook.Settings; not in the SDK 7 on the class path): the
// install-attribution ping is an attribution service that is not rebuilt.
package com.facebook;

import android.content.Context;

public class Settings {

    public static void publishInstallAsync(Context context, String applicationId) {
    }
}
