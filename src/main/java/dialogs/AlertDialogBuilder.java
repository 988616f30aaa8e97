/*
 * Wraps AppCompat's AlertDialog.Builder behind a chaining DialogBuilder. Title, message and
 * cancelability go straight to the wrapped builder. Button texts, listeners and the outside-touch
 * flag are held in fields and applied only in show(), so the setters may be called in any order
 * before show() creates, shows and returns the dialog.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** The later screens' confirmation dialog: title, message and two buttons. */
public final class AlertDialogBuilder {

    private AlertDialogBuilder() {
    }

    public static class DialogBuilder {

        private final AlertDialog.Builder builder;
        /**
         * Stays null until set; a null text means show() adds no button on that side.
         */
        private String positiveText;
        private String negativeText;
        /**
         * May stay null: the button is still added and, like any AlertDialog button, closes the
         * dialog when tapped.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Both default to true, the same as a plain AlertDialog.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public DialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public DialogBuilder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public DialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public DialogBuilder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public DialogBuilder setPositiveButtonText(String text) {
            return setPositiveText(text);
        }

        public DialogBuilder setNegativeButtonText(String text) {
            return setNegativeText(text);
        }

        public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            // Also kept here because show() needs it for the outside-touch rule.
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        /** The dialog's buttons close it (AlertDialog's own way); callers ask for nothing else. */
        public DialogBuilder setAutoDismiss(boolean autoDismiss) {
            return this;
        }

        public AlertDialog show() {
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            AlertDialog dialog = builder.create();
            // Outside touches cancel only when both flags are true. After setCancelable(false), an
            // outside touch leaves the dialog up even though canceledOnTouchOutside still has its
            // default of true.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside && cancelable);
            dialog.show();
            return dialog;
        }
    }
}
