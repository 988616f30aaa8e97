package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The "leave this flow?" dialog of AutosPostingCustomToolbarView's cross: the positive button runs
 * onPositive (exit), the negative one, or a cancel, runs onNegative.
 */
object ExitPopUpDialog {
    fun show(
        context: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String?,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ -> onPositive() }
            .setNegativeButton(negativeButtonText) { _, _ -> onNegative() }
            .setOnCancelListener { onNegative() }
            .show()
    }
}
