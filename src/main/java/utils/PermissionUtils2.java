/*
 * Static helpers for runtime permissions: one reports each answer from a permission dialog to the
 * tracking service, others check the phone-state and photo permissions, and one tells whether an
 * activity is gone. The photo check goes through galleryPermission, so it asks about the
 * permission the running Android version uses.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/** Tracks the user's answer to each permission asked; whether the phone state and the device's photos may be read. */
public final class PermissionUtils2 {

    private PermissionUtils2() {
    }

    /**
     * Pairs permissions and results by index and sends one "permission_result" event per pair,
     * each with its own map carrying the same flow and origin; the loop stops at the shorter
     * array, so two permissions with one result give one event.
     */
    public static void handlePermissionResult(String[] permissions, int[] grantResults, String flow, String origin) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("permission", permissions[i]);
            params.put("flow", flow);
            params.put("origin", origin);
            params.put("granted", grantResults[i] == PackageManager.PERMISSION_GRANTED);
            AppComponent.Instances.trackingService().getValue().trackEvent("permission_result", params);
        }
    }

    public static boolean hasReadPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permission that lets the app read the device's photos (its name changed in Android 13). */
    public static String galleryPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, galleryPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null is checked first, so the other calls never run on a null activity.
     */
    public static boolean isActivityClosed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
