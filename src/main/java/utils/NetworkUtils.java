package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.norravia.olx.R;

import helpers.ActivityUtils;

import kotlin.jvm.functions.Function0;
import navigation.ActivityRouter;

import results.VoidResult;

/**
 * The device's network: whether it has one now. And the location: one callback runs when the app may read
 * it, the other when it may not; a dialog sends the user to the app's settings for it.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void showPermissionDialog(Context context, Function0<VoidResult> onSettings, Function0<VoidResult> onCancel) {
        ActivityUtils.create(context, R.string.permissions_dialog_location_home_title, R.string.permissions_dialog_location_body)
                .positiveButton((dialog, which) -> {
                    context.startActivity(ActivityRouter.openAppSettings());
                    onSettings.invoke();
                })
                .negativeButton((dialog, which) -> onCancel.invoke())
                .show();
    }

    public VoidResult runIfPermitted(Context context, Function0<VoidResult> onPermitted, Function0<VoidResult> onNotPermitted) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? onPermitted.invoke() : onNotPermitted.invoke();
    }
}
