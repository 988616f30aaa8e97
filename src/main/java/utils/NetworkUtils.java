package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import results.VoidResult;

/** Runs one callback when the app may read the location, the other when it may not. */
public class NetworkUtils {

    public VoidResult runIfPermitted(Context context, Function0<VoidResult> onPermitted, Function0<VoidResult> onNotPermitted) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? onPermitted.invoke() : onNotPermitted.invoke();
    }
}
