package com.norravia.olx.activity.signin;

import com.norravia.olx.push.OlxC2DMReceiverService;

/**
 * Unregisters the device from push messages; the result reaches the screen's handler.
 */
class PushDisableTask implements Runnable {

	private final Settings settings;

	PushDisableTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		OlxC2DMReceiverService.unregister(settings, settings.updateHandler);
	}
}
