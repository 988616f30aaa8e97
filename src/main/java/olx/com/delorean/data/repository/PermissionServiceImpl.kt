/*
 * Reports whether the app holds fine location permission right now; a coarse-only grant counts as
 * not held, since only ACCESS_FINE_LOCATION is checked.
 */
package olx.com.delorean.data.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.syletia.panamera.domain.common.permission.PermissionService

/** The permissions the app holds on this device. */
class PermissionServiceImpl(private val context: Context) : PermissionService {
    override fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
