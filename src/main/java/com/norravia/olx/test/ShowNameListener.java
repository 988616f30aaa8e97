/*
 * On click, reads the "me" profile asynchronously and shows its name as a toast.
 */
package com.norravia.olx.test;

import android.view.View;

import com.facebook.android.AsyncFacebookRunner;

import org.json.JSONObject;

/**
 * Reads the Facebook profile and shows its name.
 */
class ShowNameListener implements View.OnClickListener {

	private final FacebookOlx activity;

	ShowNameListener(FacebookOlx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AsyncFacebookRunner(activity.facebook).request("me", new MeRequestListener(activity) {
			@Override
			void onMe(JSONObject me) {
				// optString yields an empty string when the profile has no name field.
				show(me.optString("name"));
			}
		});
	}
}
