package com.norravia.olx.activity.item;

import android.content.DialogInterface;

/**
 * The reply dialog: 0 replies by email (the reply form), 1 by SMS.
 */
class ReplyOptionListener implements DialogInterface.OnClickListener {

	private final Details details;

	ReplyOptionListener(Details details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			details.startReply();
		} else {
			Details.sendSms(details);
		}
	}
}
