package helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A plain two-button dialog; the positive button runs the action given. */
object AlertDialogHelper {

    fun showDialog(context: Context, title: String, message: String, positive: String, negative: String, onPositive: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(negative, null)
            .show()
    }

    /** The same dialog with an action for either button; popupTitle and showOldPopUp only name it for tracking. */
    fun showDialog(context: Context, title: String, message: String, positiveCta: String, negativeCta: String,
                   positiveClickCallback: () -> Unit, negativeClickCallback: () -> Unit, popupTitle: String, showOldPopUp: Boolean) =
        show(context, title, message, positiveCta, negativeCta, positiveClickCallback, negativeClickCallback, popupTitle, true, showOldPopUp)

    /** The same, closed by back or a tap outside only when cancelable. */
    fun show(context: Context, title: String, message: String, positiveCta: String, negativeCta: String,
             positiveClickCallback: () -> Unit, negativeClickCallback: () -> Unit, popupTitle: String, cancelable: Boolean, showOldPopUp: Boolean) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positiveCta) { _, _ -> positiveClickCallback() }
            .setNegativeButton(negativeCta) { _, _ -> negativeClickCallback() }
            .show()
    }
}
