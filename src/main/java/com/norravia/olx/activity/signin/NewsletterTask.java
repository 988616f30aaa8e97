package com.norravia.olx.activity.signin;

import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.Rest;

/**
 * Saves the email newsletter choice off the UI thread.
 */
class NewsletterTask implements Runnable {

	private final Settings settings;

	NewsletterTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		try {
			Rest.putSigned(settings, "/user/" + AppConfig.getUser(settings).getId() + "/settings",
					"newsletter=" + (settings.newsletterBox.isChecked() ? "1" : "0"));
			settings.updateHandler.sendEmptyMessage(UpdateHandler.SAVED);
		} catch (Exception e) {
			// no connection, not signed in or refused
			settings.updateHandler.sendEmptyMessage(UpdateHandler.FAILED);
		}
	}
}
