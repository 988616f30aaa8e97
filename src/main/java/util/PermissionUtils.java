package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import di.AppComponent;
import utils.PermissionUtils2;

/** The location permission as the map screens ask for it, and the tracking of the user's answers. */
public final class PermissionUtils {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private PermissionUtils() {
    }

    public static boolean hasLocationPermission(Context context) {
        return permissions.dispatcher.PermissionUtils.hasSelfPermissions(context, LOCATION);
    }

    /** The location permissions refused without the system offering to explain them again. */
    public static List<String> getPermissionsNeverAskAgain(Activity activity) {
        List<String> never = new ArrayList<>();
        for (String permission : LOCATION) {
            if (!permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never.add(permission);
            }
        }
        return never;
    }

    public static void trackPermissionsResult(String[] permissions, int[] grantResults, String flow) {
        PermissionUtils2.handlePermissionResult(permissions, grantResults, flow, flow);
    }

    /** Tracks that the user is sent to the settings for a permission the system won't ask for again. */
    public static void handleNeverAskAgain(List<String> neverAskAgainBefore, String flow) {
        AppComponent.Instances.trackingService().getValue().trackEvent("permission_never_ask_again",
                Collections.singletonMap("flow", (Object) flow));
    }
}
