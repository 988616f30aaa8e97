package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** The later screens' alert dialogs: a title, a message and up to two buttons. */
public class AlertDialogBuilder {

    public static class DialogBuilder {
        private final AlertDialog.Builder builder;
        private boolean autoDismiss = true;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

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
            builder.setPositiveButton(text, null);
            return this;
        }

        public DialogBuilder setNegativeText(String text) {
            builder.setNegativeButton(text, null);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Whether a button closes the dialog (by default it does). */
        public DialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public DialogBuilder setPositiveClickListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeClickListener(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.show();
            setButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
            setButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
            return dialog;
        }

        private void setButton(AlertDialog dialog, int which, DialogInterface.OnClickListener listener) {
            dialog.getButton(which).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            });
        }
    }
}
