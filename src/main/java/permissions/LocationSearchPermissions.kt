package permissions

import android.Manifest
import androidx.core.app.ActivityCompat
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.LocationSearchActivity
import permissions.dispatcher.PermissionUtils

/** The location search's permission check, as PermissionsDispatcher would make it. */
object LocationSearchPermissions {

    private const val REQUEST = 11115
    private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun requestLocationSettingsWithPermissionCheck(activity: LocationSearchActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSIONS)) {
            activity.requestLocationSettings()
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST)
        }
    }

    /** Allowed: the settings are checked; refused for good: the user is told; refused: asked again later. */
    fun onRequestPermissionsResult(activity: LocationSearchActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST) return
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> activity.requestLocationSettings()
            !PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSIONS) -> activity.onLocationPermissionRevoked()
            else -> activity.onCurrentLocationPermissionDenied()
        }
    }
}
