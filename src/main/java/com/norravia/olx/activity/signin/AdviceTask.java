package com.norravia.olx.activity.signin;

import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.Rest;

/**
 * Saves the advice alerts choice off the UI thread.
 */
class AdviceTask implements Runnable {

	private final Settings settings;

	AdviceTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		try {
			Rest.putSigned(settings, "/user/" + AppConfig.getUser(settings).getId() + "/settings",
					"advice=" + (settings.adviceAlertsBox.isChecked() ? "1" : "0"));
			settings.updateHandler.sendEmptyMessage(UpdateHandler.SAVED);
		} catch (Exception e) {
			// no connection, not signed in or refused
			settings.updateHandler.sendEmptyMessage(UpdateHandler.FAILED);
		}
	}
}
