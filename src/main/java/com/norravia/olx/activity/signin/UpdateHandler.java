package com.norravia.olx.activity.signin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norravia.olx.R;

import org.json.JSONObject;

/**
 * The settings screen's answers from its background tasks: the loaded settings fill the form, a
 * saved change is confirmed, a failed one is reported and the form reloads; a push (un)registration
 * result (what 0, arg1 1 = done) stops the timeout.
 */
class UpdateHandler extends Handler {

	static final int PUSH_RESULT = 0;
	static final int LOADED = 1;
	static final int SAVED = 2;
	static final int FAILED = 3;

	private final Settings settings;

	UpdateHandler(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(Message msg) {
		if (settings.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case LOADED:
			JSONObject values = (JSONObject) msg.obj;
			settings.setChecked(settings.newsletterBox, values.optBoolean("newsletter"));
			settings.setChecked(settings.adviceAlertsBox, values.optBoolean("advice"));
			settings.setChecked(settings.refreshAlertsBox, values.optBoolean("refresh"));
			settings.setChecked(settings.pushBox, values.optBoolean("push"));
			settings.emailField.setText(values.optString("email"));
			break;
		case SAVED:
			Toast.makeText(settings, R.string.Your_settings_have_been_saved, Toast.LENGTH_SHORT).show();
			break;
		case FAILED:
			Toast.makeText(settings, R.string.OLX_is_experiencing_connection_problems_Please_try_again, Toast.LENGTH_LONG).show();
			break;
		default:
			settings.pushHandler.removeCallbacks(settings.pushTimeout);
			if (msg.arg1 != 1) {
				settings.setChecked(settings.pushBox, !settings.pushBox.isChecked());
				Toast.makeText(settings, R.string.Push_notifications_could_not_be_enabled, Toast.LENGTH_LONG).show();
			}
			break;
		}
		settings.pendingTask.run();
	}
}
