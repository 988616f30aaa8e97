/*
 * Static dialog code only: both classes have private constructors, and showRestriction builds a
 * message-only AlertDialog with an OK button on the given activity.
 */
package helpers;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import chat.ReplyRestrictionChecker;
import contactactions.ContactActionsView;

/** The dialogs that tell a user why a contact with a seller is restricted. */
public final class RestrictionHelper {

    private RestrictionHelper() {
    }

    public static final class Dialogs {

        private Dialogs() {
        }

        public static void showRestriction(String type, String action, int resultCode, AdItem adItem, FragmentActivity activity,
                                           ContactActionsView.Listener listener) {
            // The text is read from ReplyRestrictionChecker at each call, and a null button
            // listener means OK just closes the dialog.
            new AlertDialog.Builder(activity).setMessage(ReplyRestrictionChecker.INSTANCE.getReplyRestrictionErrorText())
                    .setPositiveButton(com.norravia.olx.R.string.dialog_button_ok, null).show();
        }
    }
}
