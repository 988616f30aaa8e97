/*
 * Builds and shows a platform AlertDialog with a title, a message, an optional positive button and
 * a negative button, and returns the dialog already on screen. The warning variant builds exactly
 * the same dialog.
 */
package dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** The booking screens' confirmations: a title, a message and two buttons (the positive one may be hidden). */
object Dialogs {

    /**
     * Each button passes its DialogInterface to the callback, so the caller decides whether to
     * dismiss. When isPositiveBtnVisible is false, the apply step adds nothing and only the
     * negative button appears.
     */
    fun alertDialog(context: Context, title: String, message: String, positiveText: String, negativeText: String,
                    onPositive: (DialogInterface) -> Unit, onNegative: (DialogInterface) -> Unit, tag: String,
                    isPositiveBtnVisible: Boolean, showOldPopUp: Boolean): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .apply { if (isPositiveBtnVisible) setPositiveButton(positiveText) { d, _ -> onPositive(d) } }
            .setNegativeButton(negativeText) { d, _ -> onNegative(d) }
            .show()

    /** The same, for a warning. */
    fun alertRedDialog(context: Context, title: String, message: String, positiveText: String, negativeText: String,
                       onPositive: (DialogInterface) -> Unit, onNegative: (DialogInterface) -> Unit, tag: String,
                       isPositiveBtnVisible: Boolean, showOldPopUp: Boolean): AlertDialog =
        alertDialog(context, title, message, positiveText, negativeText, onPositive, onNegative, tag, isPositiveBtnVisible, showOldPopUp)
}
