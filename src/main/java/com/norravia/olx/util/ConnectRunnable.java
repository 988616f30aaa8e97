/*
 * Posts a Facebook user's id and access token to the server's connect endpoint on the worker
 * thread started by FacebookHelper3.connectFBOlx, and passes the reply to the listener. A
 * RequestException hands over to signupFBOlx, and an IOException shows NoConnectionRunnable on the
 * UI thread.
 */
package com.norravia.olx.util;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.norravia.olx.smaug.AppConfig;

import java.io.IOException;

class ConnectRunnable implements Runnable {
	final FacebookHelper3 helper;
	private final GraphUser user;
	private final Session session;
	private final Dialog dialog;
	private final FacebookHelper3.FacebookListener listener;

	ConnectRunnable(FacebookHelper3 helper,GraphUser user, Session session,
			FacebookHelper3.FacebookListener listener, Dialog dialog) {
		this.helper=helper;
		this.user = user;
		this.session = session;
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		String response = null;
		try {
			response = Rest.post(helper.context,"/user/facebook/" + user.getId()
					+ "/connect", "accessToken=" + session.getAccessToken());
			// This runs on the worker thread, not the UI thread, because Rest.post returns its
			// result directly.
			listener.notifyUserAcquired(response, user.getName());

		} catch (IOException e) {
			if (AppConfig.debug)
				e.printStackTrace();
			// helper.context must be an Activity, because the cast below posts the message to its
			// UI thread.
			NoConnectionRunnable runnable = new NoConnectionRunnable(helper.context,
					1);
			runnable.setDialog(dialog);
			((Activity) helper.context).runOnUiThread(runnable);
		} catch (RequestException e) {
			helper.signupFBOlx(session, user, listener, dialog);
			if (AppConfig.debug)
				e.printStackTrace();
		} finally {
			// This runs on every outcome, including after the signup thread is started.
			Session.getActiveSession().closeAndClearTokenInformation();
		}
	}
}
