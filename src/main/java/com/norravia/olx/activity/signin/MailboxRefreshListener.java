package com.norravia.olx.activity.signin;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh in the mailbox: reloads the messages off the UI thread.
 */
class MailboxRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final Mailbox mailbox;

	MailboxRefreshListener(Mailbox mailbox) {
		this.mailbox = mailbox;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Mailbox.messages.load();
				mailbox.handler.post(mailbox.refreshTask);
			}
		}, "refreshing mailbox").start();
	}
}
