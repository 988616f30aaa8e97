/*
 * Returns the SIM's line number through TelephonyManager, after checking READ_PHONE_STATE with
 * PermissionUtils2.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/** The phone number of the device's SIM, when the app may read it. */
public final class SimUtils {

    private SimUtils() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        if (!PermissionUtils2.hasReadPhonePermission(context)) {
            return "";
        }
        String number;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
        // A missing permission, a SecurityException and a null number all give an empty string, so
        // callers never get null back.
        return number == null ? "" : number;
    }
}
