package com.norravia.olx.activity.signin;

import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.push.OlxC2DMReceiverService;

/**
 * No push (un)registration result in time: stops waiting, puts the box back and says so.
 */
class PushTimeout implements Runnable {

	private final Settings settings;

	PushTimeout(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		OlxC2DMReceiverService.clearHandler();
		settings.setChecked(settings.pushBox, !settings.pushBox.isChecked());
		settings.pendingTask.run();
		if (!settings.isFinishing()) {
			Toast.makeText(settings, R.string.Push_notifications_could_not_be_enabled, Toast.LENGTH_LONG).show();
		}
	}
}
