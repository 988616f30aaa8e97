package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/** Tracks the user's answer to each permission asked; tells whether the phone state may be read. */
public final class PermissionUtils2 {

    private PermissionUtils2() {
    }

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
}
