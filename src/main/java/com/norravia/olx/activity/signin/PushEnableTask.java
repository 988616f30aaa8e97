package com.norravia.olx.activity.signin;

import com.norravia.olx.push.OlxC2DMReceiverService;

/**
 * Registers the device for push messages; the result reaches the screen's handler.
 */
class PushEnableTask implements Runnable {

	private final Settings settings;

	PushEnableTask(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		OlxC2DMReceiverService.register(settings, settings.updateHandler);
	}
}
