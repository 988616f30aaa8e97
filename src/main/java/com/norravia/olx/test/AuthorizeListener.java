/*
 * On click, asks the Facebook SDK to sign in through the activity with the "email" permission. On
 * success the activity's accessToken takes the SDK's token. Each of the four outcomes shows a
 * toast: a short "authorized" or "cancelled", or the error's message for longer.
 */
package com.norravia.olx.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Signs in with Facebook asking for the email permission and keeps the access token.
 */
class AuthorizeListener implements View.OnClickListener {

	private final FacebookOlx activity;

	AuthorizeListener(FacebookOlx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.facebook.authorize(activity, new String[] { "email" }, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				// The token is copied from the SDK after sign-in; the connect and signup listeners
				// read it from the SDK directly.
				activity.accessToken = activity.facebook.getAccessToken();
				Toast.makeText(activity, "authorized", Toast.LENGTH_SHORT).show();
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
