/*
 * Gathers a dialog's texts, cancel rules and listeners through chained setters that each return
 * the same builder; show then builds an AppCompat AlertDialog from them and displays it. Nothing
 * is checked before show, so setContext must be called first; every other value has a default:
 * empty texts, cancelable both ways, and no listeners.
 */
package j60

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The later screens' two-button dialog (named after a use case in the code that uses it), built as its callers set it. */
class LoaderUseCase {

    class Builder {
        /**
         * Stays null until setContext is called.
         */
        private var context: Context? = null
        private var title = ""
        private var description = ""
        private var positiveText = ""
        private var negativeText = ""
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null

        fun setContext(context: Context) = apply { this.context = context }
        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setNegativeText(text: String) = apply { negativeText = text }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }
        fun setPositiveListener(listener: DialogInterface.OnClickListener) = apply { positiveListener = listener }
        fun setNegativeListener(listener: DialogInterface.OnClickListener) = apply { negativeListener = listener }
        fun setNeutralListener(listener: DialogInterface.OnClickListener) = this
        fun setDismissListener(listener: DialogInterface.OnDismissListener) = apply { dismissListener = listener }

        /** The dialog; it has no neutral button, and the dismiss listener hears it cancelled (back, a touch outside). */
        fun show(): AlertDialog {
            // The context is forced non-null here, so a builder that never had setContext fails
            // with a NullPointerException before anything is shown.
            val dialog = AlertDialog.Builder(context!!)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .setOnCancelListener { dismissListener?.onDismiss(it) }
                .create()
            // Set after create because this option belongs to the dialog itself;
            // AlertDialog.Builder has no setter for it.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.show()
            // Returned so the caller can dismiss the dialog later.
            return dialog
        }
    }
}
