/*
 * Builds an alert whose single OK button opens the identity-check restriction flow from the host
 * activity. The dialog is rebuilt in onCreateDialog each time the fragment creates it, from
 * resources alone.
 */
package contactactions;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norravia.olx.R;
import com.solrarel.ragnarok.core.entity.KycReplyRestriction;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.users.kyc.entity.KycStatusAd;

import java.util.List;

import helpers.ActivityUtils;

/** Tells a user whose replies are restricted that an identity check (KYC) lifts the restriction, and opens it. */
public class KycDocsDialog extends DialogFragment {

    public static KycDocsDialog newInstance(List<String> docs, KycReplyRestriction restriction, ContactActionsView.Listener listener,
                                            String origin, KycStatusAd kycStatus, AdItem adItem) {
        return new KycDocsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity runs when OK is tapped, so the fragment must still be attached then or
        // it throws.
        return new AlertDialog.Builder(requireContext()).setMessage(R.string.reply_restricted_error)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> ActivityUtils.openKycRestriction(requireActivity())).create();
    }
}
