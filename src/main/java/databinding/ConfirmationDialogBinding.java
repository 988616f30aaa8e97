/*
 * Exposes a dialog's title, its message, and its confirm and decline buttons. inflate builds the
 * tree, and the constructor finds each view by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of confirmation_dialog (written by hand, as the data binding compiler would). */
public class ConfirmationDialogBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView messageText;
    public final Button confirmButton;
    public final Button declineButton;

    /**
     * These ids are camelCase (titleText), unlike the snake_case ids in the other bindings. A
     * rename in the XML must keep this exact form, or the lookup returns null.
     */
    public ConfirmationDialogBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.titleText);
        messageText = root.findViewById(R.id.messageText);
        confirmButton = root.findViewById(R.id.confirmButton);
        declineButton = root.findViewById(R.id.declineButton);
    }

    /**
     * Returns a root with no parent, ready to be handed to a dialog as its content.
     */
    public static ConfirmationDialogBinding inflate(LayoutInflater inflater) {
        return new ConfirmationDialogBinding(inflater.inflate(R.layout.confirmation_dialog, null, false));
    }
}
