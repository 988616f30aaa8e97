/*
 * Decides when to ask the user to rate the app, using counters and a disable marker held in
 * AppPrefs, and logs each decision through GrogLog. A caller typically checks isFeedbackDue, shows
 * the dialog, then either resets the counters or builds the store intent. Building the store
 * intent also disables further prompts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.norravia.olx.R;

public class FeedbackPrompter {

	/**
	 * The checks run in order and the first match wins. Example: posts 1, replies 5 and startups
	 * 30 give "due" through the replies rule, and startups is never checked.
	 */
	public static boolean isFeedbackDue() {

		boolean isDue = false;

		if (!DeviceInfo.isAndroidIdInLowRange()) {
			GrogLog.logFeedback("Not Due", "Disabled ");
		} else if (!TextUtils.isEmpty(AppPrefs.getRateUsDisabledForVersion())) {
			GrogLog.logFeedback("Not Due", "Disabled for this version");
		} else if (AppPrefs.getRateUsCounterPosts() >= 2) {
			isDue = true;
			GrogLog.logFeedback("Is Due", "Posts threshold passed");
		} else if (AppPrefs.getRateUsCounterReplies() >= 4) {
			isDue = true;
			GrogLog.logFeedback("Is Due", "Replies threshold passed");
		} else if (AppPrefs.getRateUsCounterStartups() >= 20) {
			isDue = true;
			GrogLog.logFeedback("Is Due", "Startups threshold passed");
		} else {
			GrogLog.logFeedback("Not Due", "Counters are still low");
		}

		return isDue;
	}

	public static void resetCounters() {

		GrogLog.logFeedback("Counter Reset", (String) null);

		AppPrefs.resetRateUsCounters();
	}

	public static void disableForCurrentVersion() {

		GrogLog.logFeedback("Disabling", "for version " + DeviceInfo.getVersionName());
		AppPrefs.setRateUsDisabledForVersion(DeviceInfo.getVersionName());
	}

	public static void showFeedbackDialog(FragmentActivity activity) {

		GrogLog.logFeedback("Show Dialog", (String) null);

		// The button labels are passed as resource ids, and 8006 and false go through to
		// DialogHelper unchanged.
		DialogHelper.showCustomDialogCancelable(activity,
				activity.getString(R.string.feedback_title),
				activity.getString(R.string.feedback_message),
				R.string.feedback_sure,
				R.string.feedback_not_now,
				R.string.feedback_no_thanks,
				8006,
				false);
	}

	public static Intent createMarketIntent(Context context) {

		GrogLog.logFeedback("Market Intent", (String) null);

		// Opening the store counts as having responded, so later isFeedbackDue calls return false.
		disableForCurrentVersion();

		String packageName = context.getPackageName();
		String packageString = "market://details?id=" + packageName;

		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(packageString));

		// NEW_TASK lets a non-Activity context start the intent, and NO_HISTORY keeps the store
		// screen off the back stack once left.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		return intent;
	}
}
