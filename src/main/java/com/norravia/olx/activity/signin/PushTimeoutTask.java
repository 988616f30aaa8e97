package com.norravia.olx.activity.signin;

import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.push.OlxC2DMReceiverService;

/**
 * No push registration result in time: stops waiting for it and says so.
 */
class PushTimeoutTask implements Runnable {

	private final Profile profile;

	PushTimeoutTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		OlxC2DMReceiverService.clearHandler();
		if (profile.progressDialog != null && profile.progressDialog.isShowing()) {
			profile.progressDialog.dismiss();
		}
		if (!profile.isFinishing()) {
			Toast.makeText(profile, R.string.Push_notifications_could_not_be_enabled, Toast.LENGTH_LONG).show();
		}
	}
}
