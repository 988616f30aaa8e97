/*
 * On click, fetches the "me" profile asynchronously and posts its id with the SDK's access token
 * to the signup path, showing the reply or the failure message as a toast. Only the path differs
 * from ConnectListener.
 */
package com.norravia.olx.test;

import android.view.View;

import com.facebook.android.AsyncFacebookRunner;
import com.norravia.olx.util.Rest;

import org.json.JSONObject;

/**
 * Makes a market account from the Facebook profile and shows the server's answer.
 */
class SignUpListener implements View.OnClickListener {

	private final FacebookOlx activity;

	SignUpListener(FacebookOlx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AsyncFacebookRunner(activity.facebook).request("me", new MeRequestListener(activity) {
			@Override
			void onMe(JSONObject me) {
				try {
					// The reply text is shown as it is; any exception shows its message instead.
					show(Rest.post(activity, "/user/facebook/" + me.optString("id") + "/signup",
							"accessToken=" + activity.facebook.getAccessToken()));
				} catch (Exception e) {
					show(e.getMessage());
				}
			}
		});
	}
}
