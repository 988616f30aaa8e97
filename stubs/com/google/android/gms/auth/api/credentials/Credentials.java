/*
 * STAND-IN for Smart Lock's Credentials API (Google Play services, a sign-in service): its client talks to the
 * Play services app, which a device here lacks, so a request never answers. This one keeps the device's saved
 * credential in the app's own storage (CredentialsClient).
 */
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

public class Credentials {

    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient(activity);
    }
}
