/*
 * On click, sets the SDK's token to null and its expiry to 0, and clears the activity's own copy
 * of the token.
 */
package com.norravia.olx.test;

import android.view.View;

/**
 * Forgets the Facebook access token.
 */
class LogOutListener implements View.OnClickListener {

	private final FacebookOlx activity;

	LogOutListener(FacebookOlx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.facebook.setAccessToken(null);
		activity.facebook.setAccessExpires(0);
		activity.accessToken = null;
	}
}
