package com.norravia.olx.activity.signin;

import android.view.View;

/**
 * On the UI thread: the unread message count on the mailbox button, hidden at zero.
 */
class ProfileUpdateTask implements Runnable {

	private final Profile profile;

	ProfileUpdateTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		profile.mailboxBadge.setText(String.valueOf(profile.pendingCount));
		profile.mailboxBadge.setVisibility(profile.pendingCount > 0 ? View.VISIBLE : View.GONE);
	}
}
