package com.norravia.olx.activity.signin;

import android.content.Intent;

import com.norravia.olx.activity.Main;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.Rest;

import hr.taltevio.data.push.PushRegistry;

/**
 * Signing out of a device registered for push: unlinks the device from the user off the UI thread,
 * forgets the user, and goes home.
 */
class LogoutTask implements Runnable {

	private final Settings settings;

	LogoutTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		Rest.unLinkDevice(settings, PushRegistry.getRegistrationId(settings));
		AppConfig.clearUser(settings);
		settings.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (settings.progressDialog != null && settings.progressDialog.isShowing()) {
					settings.progressDialog.dismiss();
				}
				settings.setResult(10);
				Intent intent = new Intent(settings, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				settings.startActivity(intent);
				settings.finish();
			}
		});
	}
}
