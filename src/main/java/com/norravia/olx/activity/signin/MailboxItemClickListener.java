package com.norravia.olx.activity.signin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A message tap opens it; the mailbox refreshes on return.
 */
class MailboxItemClickListener implements AdapterView.OnItemClickListener {

	private final Mailbox mailbox;

	MailboxItemClickListener(Mailbox mailbox) {
		this.mailbox = mailbox;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mailbox, PreviewMessage.class);
		// the pull-to-refresh list has no header rows, so the row is the message's index
		intent.putExtra("position_id", position);
		mailbox.startActivityForResult(intent, 0);
	}
}
