package com.norravia.olx.activity.signin;

import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.MD5;
import com.norravia.olx.util.Rest;

/**
 * Changes the password off the UI thread (the server gets its hash) and keeps the new one for
 * signing in.
 */
class ChangePasswordTask implements Runnable {

	private final Settings settings;

	ChangePasswordTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		String password = settings.newPasswordField.getText().toString();
		try {
			User2 user = AppConfig.getUser(settings);
			Rest.putSigned(settings, "/user/" + user.getId() + "/password", "password=" + MD5.getMd5Hash(password));
			AppConfig.saveCredentials(settings, user.getUsername(), password, user.getId());
			settings.updateHandler.sendEmptyMessage(UpdateHandler.SAVED);
		} catch (Exception e) {
			// no connection, not signed in or refused
			settings.updateHandler.sendEmptyMessage(UpdateHandler.FAILED);
		}
	}
}
