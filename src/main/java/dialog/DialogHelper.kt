package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import alert.ConfirmationDialog

/** Shows a confirmation dialog and tells its callback which button was taken (the first text is the negative button's). */
object DialogHelper {
    @JvmStatic
    fun showDialog(activity: Activity, title: String, message: String, negativeText: String, positiveText: String,
                   requestCode: Int, callback: ConfirmationDialog.LocationDialogCallback, cancelable: Boolean) {
        show(activity, title, message, negativeText, positiveText, 0, cancelable, callback::onNegativeButtonClicked,
            callback::onPositiveButtonClicked, callback::onDialogDismissed)
    }

    /** The location search's: the first button goes on, the second picks another place. */
    @JvmStatic
    fun showDialog(activity: Activity, title: String, message: String, confirmText: String, dismissText: String,
                   icon: Int, callback: LocationDialog.LocationDialogCallback, cancelable: Boolean) {
        show(activity, title, message, confirmText, dismissText, icon, cancelable, callback::onDialogConfirmed, callback::onDialogDismissed, {})
    }

    /** The home date's: the first button goes back to the showroom's test drive, the second goes on. */
    @JvmStatic
    fun showDialog(activity: Activity, title: String, message: String, negativeText: String, positiveText: String,
                   requestCode: Int, callback: ap.LocationDialog.LocationDialogCallback, cancelable: Boolean) {
        show(activity, title, message, negativeText, positiveText, 0, cancelable, callback::onDismiss, callback::onRetryClick, {})
    }

    /** The home place's: the first button books at the showroom, the second changes the place. */
    @JvmStatic
    fun show(activity: Activity, title: String, message: String, storeText: String, changeText: String, icon: Int,
             callback: alerts.ActionDialog.LocationDialogCallback, cancelable: Boolean) {
        show(activity, title, message, storeText, changeText, icon, cancelable, callback::onSelectStore, callback::onChangeLocation,
            callback::onDismiss)
    }

    private fun show(activity: Activity, title: String, message: String, negativeText: String, positiveText: String, icon: Int,
                     cancelable: Boolean, onNegative: () -> Unit, onPositive: () -> Unit, onDismiss: () -> Unit) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setIcon(icon).setCancelable(cancelable)
            .setNegativeButton(negativeText) { _, _ -> onNegative() }
            .setPositiveButton(positiveText) { _, _ -> onPositive() }
            .setOnDismissListener { onDismiss() }
            .show()
    }
}
