package com.norravia.olx.activity.item;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norravia.olx.R;

/**
 * The reply screen's answer from the send task: a sent reply closes the screen with OK, a failure
 * keeps the form with a message.
 */
class ReplyHandler extends Handler {

	static final int FAILED = 0;
	static final int SENT = 1;

	private final Reply reply;

	ReplyHandler(Reply reply) {
		this.reply = reply;
	}

	@Override
	public void handleMessage(Message msg) {
		if (reply.progressDialog != null && reply.progressDialog.isShowing()) {
			reply.progressDialog.dismiss();
		}
		if (reply.isFinishing()) {
			return;
		}
		if (msg.what == SENT) {
			Toast.makeText(reply, R.string.Your_message_has_been_sent, Toast.LENGTH_LONG).show();
			reply.setResult(Activity.RESULT_OK);
			reply.finish();
		} else {
			Toast.makeText(reply, R.string.OLX_is_experiencing_connection_problems_Please_try_again, Toast.LENGTH_LONG).show();
		}
	}
}
