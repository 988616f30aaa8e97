package com.norravia.olx.activity.item;

import com.norravia.olx.smaug.SmaugApi;

/**
 * Sends the reply to the ad's poster off the UI thread; the screen's handler gets the outcome.
 */
class SendReplyTask implements Runnable {

	private final Reply reply;

	SendReplyTask(Reply reply) {
		this.reply = reply;
	}

	@Override
	public void run() {
		boolean sent = SmaugApi.getInstance().replyToAd(reply.itemId, reply.nameField.getText().toString(),
				reply.emailField.getText().toString(), reply.phoneField.getText().toString(),
				reply.messageField.getText().toString()).isSuccess();
		reply.handler2.sendEmptyMessage(sent ? ReplyHandler.SENT : ReplyHandler.FAILED);
	}
}
