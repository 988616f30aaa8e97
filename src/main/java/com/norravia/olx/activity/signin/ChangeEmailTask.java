package com.norravia.olx.activity.signin;

import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.Rest;

import java.net.URLEncoder;

/**
 * Changes the account's email off the UI thread.
 */
class ChangeEmailTask implements Runnable {

	private final Settings settings;

	ChangeEmailTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		try {
			Rest.putSigned(settings, "/user/" + AppConfig.getUser(settings).getId(),
					"email=" + URLEncoder.encode(settings.emailField.getText().toString().trim(), "UTF-8"));
			settings.updateHandler.sendEmptyMessage(UpdateHandler.SAVED);
		} catch (Exception e) {
			// no connection, not signed in or refused
			settings.updateHandler.sendEmptyMessage(UpdateHandler.FAILED);
		}
	}
}
