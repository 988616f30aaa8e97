/*
 * Gives AlertDialogBuilder.DialogBuilder a Builder subclass whose setters return Builder, so a
 * chain of calls keeps its type. All state and show() stay in the parent.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

/** The merge screen's confirmation dialog: AlertDialogBuilder's, under the member names its caller uses. */
public final class AppDialog {

    private AppDialog() {
    }

    public static class Builder extends AlertDialogBuilder.DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Overridden only to narrow the return type; the parent does the work.
         */
        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        /**
         * Overrides the parent method of the same name, returning Builder instead of
         * DialogBuilder.
         */
        public Builder setPositiveButtonText(String text) {
            setPositiveText(text);
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            setNegativeText(text);
            return this;
        }

        /**
         * The click-listener names map to the parent's setPositiveListener and
         * setNegativeListener.
         */
        public Builder setPositiveClickListener(DialogInterface.OnClickListener listener) {
            setPositiveListener(listener);
            return this;
        }

        public Builder setNegativeClickListener(DialogInterface.OnClickListener listener) {
            setNegativeListener(listener);
            return this;
        }
    }
}
