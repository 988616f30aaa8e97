package tw;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;

/** The analytics of a permission request's answer: each permission granted or denied, with its type and origin. */
public final class PermissionUtils2 {

    private PermissionUtils2() {
    }

    public static void trackPermissionResult(String[] permissions, int[] grantResults, String type, String origin) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("permission", permissions[i]);
            params.put("type", type);
            params.put("origin", origin);
            params.put("granted", grantResults[i] == PackageManager.PERMISSION_GRANTED);
            AppComponent.Instances.trackingService().getValue().trackEvent("permission_result", params);
        }
    }
}
