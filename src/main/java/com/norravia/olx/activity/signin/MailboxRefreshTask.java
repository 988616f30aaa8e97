package com.norravia.olx.activity.signin;

/**
 * On the UI thread, after the messages (re)loaded: shows them and ends a pull to refresh.
 */
class MailboxRefreshTask implements Runnable {

	private final Mailbox mailbox;

	MailboxRefreshTask(Mailbox mailbox) {
		this.mailbox = mailbox;
	}

	@Override
	public void run() {
		if (mailbox.isFinishing()) {
			return;
		}
		mailbox.adapter.notifyDataSetChanged();
		mailbox.refreshList.onRefreshComplete();
	}
}
