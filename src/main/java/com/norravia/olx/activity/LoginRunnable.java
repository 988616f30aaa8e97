package com.norravia.olx.activity;

import android.content.Intent;

import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.activity.signin.SignIn;
import com.norravia.olx.smaug.AppConfig;

import java.io.IOException;

/**
 * Reads the stored user off the UI thread, then opens the profile of a signed-in user or the sign
 * in screen, and dismisses the loading dialog.
 */
class LoginRunnable implements Runnable {

	private final OlxActivity activity;

	LoginRunnable(OlxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean signedIn;
		try {
			signedIn = AppConfig.getUser(activity) != null;
		} catch (IOException e) {
			signedIn = false;
		}
		final Class<?> target = signedIn ? Profile.class : SignIn.class;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				activity.startActivity(new Intent(activity, target));
			}
		});
	}
}
