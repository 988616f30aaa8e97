/*
 * Takes the push registration result for the profile: drops the timeout task, hides the progress
 * dialog and tells the user whether push was enabled.
 */
package com.norravia.olx.activity.signin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norravia.olx.R;

/**
 * The push registration result (arg1 1 = registered): stops the timeout and tells the user.
 */
class PushHandler extends Handler {

	private final Profile profile;

	PushHandler(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void handleMessage(Message msg) {
		// Removing the queued timeout keeps it from later toasting a failure over this result.
		if (profile.pushHandler != null) {
			profile.pushHandler.removeCallbacks(profile.pushTimeoutTask);
		}
		if (profile.progressDialog != null && profile.progressDialog.isShowing()) {
			profile.progressDialog.dismiss();
		}
		if (!profile.isFinishing()) {
			// Any arg1 other than 1 is shown as failure.
			Toast.makeText(profile, msg.arg1 == 1 ? R.string.Push_notifications_enabled
					: R.string.Push_notifications_could_not_be_enabled, Toast.LENGTH_LONG).show();
		}
	}
}
