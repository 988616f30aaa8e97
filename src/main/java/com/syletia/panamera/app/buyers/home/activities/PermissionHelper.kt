/*
 * Requests the fine location permission for a BottomNavActivity and handles the answer. Only a
 * grant under this request code triggers anything: the activity is told the permission changed and
 * then retries its location check, in that order.
 */
package com.syletia.panamera.app.buyers.home.activities

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/** The home's location permission request and its answer (what a permissions dispatcher writes). */
object PermissionHelper {
    private const val REQUEST_LOCATION = 7

    fun requestLocationPermission(activity: BottomNavActivity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
    }

    fun onPermissionsResult(activity: BottomNavActivity, requestCode: Int, grantResults: IntArray) {
        // An empty results array is handled like a denial, and any other request code is ignored.
        if (requestCode == REQUEST_LOCATION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.onLocationPermissionUpdated()
            activity.retryLocationCheck()
        }
    }
}
