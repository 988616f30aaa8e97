package com.norravia.olx.activity.signin;

/**
 * Back from the mailbox: counts the unread messages again.
 */
class AdapterRefreshTask implements Runnable {

	private final Profile profile;

	AdapterRefreshTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		profile.reloadTask.run();
	}
}
