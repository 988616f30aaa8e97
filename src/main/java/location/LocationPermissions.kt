package location

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.norravia.olx.R
import com.solrarel.ragnarok.data.util.PermissionUtils

/** The test drive's location access: whether the device's location is on, and what follows the user's answer. */
object LocationPermissions {

    fun isLocationEnabled(context: Context): Boolean = LocationUtils(context).isLocationEnabled()

    /** Goes on when the app may read the location, else takes the refusal. */
    fun requestAccess(context: Context, onGranted: () -> Unit, onDenied: () -> Unit) {
        if (PermissionUtils.hasLocationPermissions(context)) onGranted() else onDenied()
    }

    /** Tells that the location is needed for the current place, offering to try again. */
    fun showLocationPermissionDialog(context: Context, onRetry: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(context).setMessage(R.string.location_permission_needed)
            .setPositiveButton(R.string.ragnarok_label_continue) { _, _ -> onRetry() }
            .setNegativeButton(R.string.dismiss) { _, _ -> onCancel() }
            .show()
    }
}
