/*
 * Hops onto the profile's UI thread to hide its progress dialog, clear the registration flag and
 * open the settings screen for a result.
 */
package com.norravia.olx.activity.signin;

import android.content.Intent;

/**
 * After a fresh registration: opens the settings, where the email notifications are chosen.
 */
class EmailPreferencesTask implements Runnable {

	private final Profile profile;

	EmailPreferencesTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		profile.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (profile.progressDialog != null && profile.progressDialog.isShowing()) {
					profile.progressDialog.dismiss();
				}
				profile.fromRegister = false;
				// A finishing profile opens nothing, though the dialog and flag are still reset.
				if (!profile.isFinishing()) {
					profile.startActivityForResult(new Intent(profile, Settings.class), 1);
				}
			}
		});
	}
}
