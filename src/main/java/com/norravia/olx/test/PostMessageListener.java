/*
 * On click, opens the Facebook "feed" dialog. Success, cancel and both kinds of error each end in
 * a toast.
 */
package com.norravia.olx.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Opens the feed dialog to post a message.
 */
class PostMessageListener implements View.OnClickListener {

	private final FacebookOlx activity;

	PostMessageListener(FacebookOlx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty Bundle passes no feed parameters to the dialog.
		activity.facebook.dialog(activity, "feed", new Bundle(), new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				Toast.makeText(activity, "posted", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFacebookError(FacebookError e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(DialogError e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(activity, "cancelled", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
