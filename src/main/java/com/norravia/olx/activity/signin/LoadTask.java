package com.norravia.olx.activity.signin;

import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.Rest;

import org.json.JSONException;
import org.json.JSONObject;

import hr.taltevio.data.push.PushRegistry;

/**
 * Reads the user's email and alert settings off the UI thread (push is on when the device is
 * registered); the screen's handler fills the form.
 */
class LoadTask implements Runnable {

	private final Settings settings;

	LoadTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		try {
			JSONObject values = new JSONObject(Rest.getSigned(settings, "/user/" + AppConfig.getUser(settings).getId() + "/settings", null));
			values.put("push", !PushRegistry.getRegistrationId(settings).equals(""));
			settings.updateHandler.sendMessage(settings.updateHandler.obtainMessage(UpdateHandler.LOADED, values));
		} catch (JSONException e) {
			settings.updateHandler.sendEmptyMessage(UpdateHandler.FAILED);
		} catch (Exception e) {
			// no connection, not signed in or refused
			settings.notifyNoConnection();
			settings.updateHandler.sendEmptyMessage(UpdateHandler.FAILED);
		}
	}
}
