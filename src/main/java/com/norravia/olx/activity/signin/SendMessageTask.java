package com.norravia.olx.activity.signin;

/**
 * Sends the typed reply to the message's sender off the UI thread; the screen's handler gets the
 * outcome.
 */
class SendMessageTask implements Runnable {

	private final ReplyMessage reply;

	SendMessageTask(ReplyMessage reply) {
		this.reply = reply;
	}

	@Override
	public void run() {
		boolean sent = reply.message.reply(reply.messageField.getText().toString());
		reply.replyHandler.sendEmptyMessage(sent ? ReplyHandler.SENT : ReplyHandler.FAILED);
	}
}
