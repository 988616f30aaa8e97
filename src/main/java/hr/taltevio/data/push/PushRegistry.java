/*
 * Stores the push registration id in the app's private "push" preferences, where
 * C2DMBaseReceiverService writes it and other classes read it.
 */
package hr.taltevio.data.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's push registration id, kept once the push service answers; "" before.
 */
public class PushRegistry {

    static final String PREFERENCES = "push";
    static final String REGISTRATION_ID = "registration_id";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REGISTRATION_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        // apply writes to disk in the background, but the new value can be read at once.
        preferences(context).edit().putString(REGISTRATION_ID, registrationId).apply();
    }
}
