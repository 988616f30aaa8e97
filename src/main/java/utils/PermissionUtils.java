package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** The permissions the later screens check before they ask for them. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** Whether the app may write a download: from Android 10 its own files folder needs no permission. */
    public static boolean hasDownloadPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions the phone login asks for (to read the code's SMS and the device's number) that it doesn't hold yet. */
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
