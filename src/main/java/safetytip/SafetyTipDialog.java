/*
 * show() puts the button text and action into the fragment arguments and keeps the listener on the
 * instance. onCreateDialog reads them back and builds an alert whose positive button marks the tip
 * as read, then passes the action to the listener.
 */
package safetytip;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norravia.olx.R;
import com.solrarel.ragnarok.domain.constant.Constants;

import chat.ReplyRestrictionChecker;

/** The safety tip a user reads before a first contact with a seller; its button goes on with the contact. */
public class SafetyTipDialog extends DialogFragment {

    public interface Listener {
        void onSafetyTipAction(Constants.SafetyTipAction action);
    }

    private String cta;
    private Constants.SafetyTipAction action;
    private Listener listener;

    public static void show(FragmentManager fragmentManager, String cta, Constants.SafetyTipAction action, Listener listener,
                            String title, String source, String origin) {
        SafetyTipDialog dialog = new SafetyTipDialog();
        Bundle arguments = new Bundle();
        arguments.putString("cta", cta);
        arguments.putSerializable("action", action);
        dialog.setArguments(arguments);
        // The listener is not stored in the arguments, so after the dialog is recreated this field
        // is null and onCreateDialog falls back to the parent fragment.
        dialog.listener = listener;
        dialog.show(fragmentManager, SafetyTipDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        cta = requireArguments().getString("cta");
        action = (Constants.SafetyTipAction) requireArguments().getSerializable("action");
        if (listener == null) {
            // When no listener was set, the parent fragment must implement Listener, or this cast
            // throws ClassCastException.
            listener = (Listener) getParentFragment();
        }
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.safety_tip_title).setMessage(R.string.safety_tip_message)
                .setPositiveButton(cta, (dialog, which) -> {
                    ReplyRestrictionChecker.INSTANCE.setSafetyTipRead();
                    listener.onSafetyTipAction(action);
                }).create();
    }
}
