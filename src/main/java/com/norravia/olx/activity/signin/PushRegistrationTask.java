package com.norravia.olx.activity.signin;

import com.norravia.olx.push.OlxC2DMReceiverService;

/**
 * Registers the device for push messages; the result reaches the profile's push handler.
 */
class PushRegistrationTask implements Runnable {

	private final Profile profile;

	PushRegistrationTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		OlxC2DMReceiverService.register(profile, profile.pushHandlerTask);
	}
}
