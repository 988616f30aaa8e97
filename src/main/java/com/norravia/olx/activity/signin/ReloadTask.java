package com.norravia.olx.activity.signin;

import com.norravia.olx.model.Message2;

/**
 * Counts the unread messages off the UI thread, then shows the count on the mailbox button.
 */
class ReloadTask implements Runnable {

	private final Profile profile;

	ReloadTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		Message2 mailbox = new Message2();
		mailbox.load();
		int unread = 0;
		for (Message2 message : mailbox.getMessages()) {
			if (!message.isRead()) {
				unread++;
			}
		}
		profile.pendingCount = unread;
		profile.handler.post(profile.profileUpdateTask);
	}
}
