/*
 * A dialog fragment that explains the verified mark with one message and an OK button; Factory
 * makes the instances and the dialog itself is built in onCreateDialog.
 */
package verifieduser;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norravia.olx.R;

/** Tells what a seller's verified mark means. */
public class VerifiedUserDialog extends DialogFragment {

    /** Hears a tap on a verified seller's mark. */
    public interface Listener {
        void showVerifiedUser();
    }

    public static class Factory {
        public static VerifiedUserDialog create() {
            return new VerifiedUserDialog();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so a tap only dismisses the dialog; requireContext throws
        // if the fragment is not attached.
        return new AlertDialog.Builder(requireContext()).setMessage(R.string.verified_user_message)
                .setPositiveButton(R.string.dialog_button_ok, null).create();
    }
}
