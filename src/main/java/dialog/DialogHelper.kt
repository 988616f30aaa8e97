package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import alert.ConfirmationDialog

/** Shows a confirmation dialog and tells its callback which button was taken. */
object DialogHelper {
    @JvmStatic
    fun showDialog(activity: Activity, title: String, message: String, negativeText: String, positiveText: String,
                   requestCode: Int, callback: ConfirmationDialog.LocationDialogCallback, cancelable: Boolean) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(positiveText) { _, _ -> callback.onPositiveButtonClicked() }
            .setNegativeButton(negativeText) { _, _ -> callback.onNegativeButtonClicked() }
            .setOnDismissListener { callback.onDialogDismissed() }
            .show()
    }
}
