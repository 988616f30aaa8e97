package com.norravia.olx.activity.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norravia.olx.R;

/**
 * The message screen's answer from the delete task: a deleted message closes the screen with OK
 * (the mailbox reloads), a failure says so.
 */
class MessageHandler extends Handler {

	static final int FAILED = 0;
	static final int DELETED = 1;

	private final PreviewMessage preview;

	MessageHandler(PreviewMessage preview) {
		this.preview = preview;
	}

	@Override
	public void handleMessage(Message msg) {
		if (preview.progressDialog != null && preview.progressDialog.isShowing()) {
			preview.progressDialog.dismiss();
		}
		if (preview.isFinishing()) {
			return;
		}
		if (msg.what == DELETED) {
			preview.setResult(Activity.RESULT_OK);
			preview.finish();
		} else {
			Toast.makeText(preview, R.string.OLX_is_experiencing_connection_problems_Please_try_again, Toast.LENGTH_LONG).show();
		}
	}
}
