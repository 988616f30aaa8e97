/*
 * Wraps an AlertDialog.Builder: create sets the title and message, and the chained calls add the
 * fixed positive and negative labels and the cancel rules. show then builds the dialog and shows
 * it. openKycRestriction is a separate static helper that starts the KYC onboarding with the
 * "restricted_conversation" origin.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.kyc.activities.KycOnboardingActivity;

/** A two-button dialog with a title and a text, built the way the later screens ask for one. */
public final class ActivityUtils {

    private final AlertDialog.Builder builder;
    /**
     * Kept here because the builder has no such setting and it can only be applied to the built
     * dialog, which show does; it defaults to true.
     */
    private boolean canceledOnTouchOutside = true;

    private ActivityUtils(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    /** The identity check (KYC) that lifts the user's restriction on replying to ads. */
    public static void openKycRestriction(Activity activity) {
        activity.startActivity(KycOnboardingActivity.Companion.createIntent(activity, null, "restricted_conversation", null, 0, false));
    }

    public static ActivityUtils create(Context context, int title, int message) {
        return new ActivityUtils(new AlertDialog.Builder(context).setTitle(title).setMessage(message));
    }

    public ActivityUtils positiveButton(DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(R.string.dialog_positive, listener);
        return this;
    }

    public ActivityUtils negativeButton(DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(R.string.dialog_negative, listener);
        return this;
    }

    public ActivityUtils cancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public ActivityUtils canceledOnTouchOutside(boolean canceled) {
        canceledOnTouchOutside = canceled;
        return this;
    }

    /**
     * Each call builds a new dialog from the same builder, so every setting made so far applies to
     * each dialog shown.
     */
    public AlertDialog show() {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
