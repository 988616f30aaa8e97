package com.norravia.olx.activity.signin;

import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.adapter.CommentsAdapter;

/**
 * On the UI thread: lists the loaded comments (or says they could not be loaded) and hides the
 * loading dialog.
 */
class CommentsLoadTask implements Runnable {

	private final ManageComments activity;

	CommentsLoadTask(ManageComments activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (activity.isFinishing()) {
			return;
		}
		if (activity.comments != null) {
			activity.commentList.setAdapter(new CommentsAdapter(activity, activity.comments, true));
		} else {
			Toast.makeText(activity, R.string.OLX_is_experiencing_connection_problems_Please_try_again, Toast.LENGTH_LONG).show();
		}
	}
}
