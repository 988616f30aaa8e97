/*
 * request asks for fine and coarse location only when they are not already held. onResult, fed
 * from the fragment's permission callback, goes on to location access only when every result is
 * granted.
 */
package homelocation

import android.Manifest
import com.solrarel.ragnarok.universal.ui.ui.testDrive.fragment.HomeLocationFragment
import permissions.dispatcher.PermissionUtils

/** The home location's permission check, as PermissionsDispatcher would make it: asks for the location unless allowed. */
object LocationPermissionRequester {

    /**
     * onResult matches against this code and ignores results with any other code.
     */
    private const val REQUEST = 11114
    private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun request(fragment: HomeLocationFragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireContext(), *PERMISSIONS)) {
            fragment.requestLocationAccess()
        } else {
            fragment.requestPermissions(PERMISSIONS, REQUEST)
        }
    }

    fun onResult(fragment: HomeLocationFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST) {
            // Any denied entry sends the fragment to its retry path.
            if (PermissionUtils.verifyPermissions(*grantResults)) fragment.requestLocationAccess() else fragment.requestLocationAccessWithRetry()
        }
    }
}
