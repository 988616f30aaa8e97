package tw;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** The permissions the phone login asks for (to read the code's SMS and the device's number) that it doesn't hold yet. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static List<String> getPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE}) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
