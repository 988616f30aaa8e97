package utils;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/** Tracks the user's answer to each permission asked. */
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
}
