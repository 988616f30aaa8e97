package tools

import android.app.Activity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

/** Asks Play services whether the location settings suit a high-accuracy fix; when not, hands on the exception that resolves them. */
object GpsSettingsResolver {
    interface Callback {
        fun openGPSDialog(exception: ApiException)
    }

    fun resolve(activity: Activity, callback: Callback) {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
            .build()
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
            .addOnFailureListener(activity) { e -> if (e is ApiException) callback.openGPSDialog(e) }
    }
}
