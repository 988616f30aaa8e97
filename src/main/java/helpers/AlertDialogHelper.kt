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
}
