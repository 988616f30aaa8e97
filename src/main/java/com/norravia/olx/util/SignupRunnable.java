/*
 * Registers a Facebook user with the server on a worker thread by posting the access token, email,
 * full name and country id to the signup endpoint, then passes the reply to the listener. On a
 * RequestException it starts one more signup attempt per helper, guarded by helper.firstTime. A
 * second failure, like an IOException, shows NoConnectionRunnable on the UI thread of
 * helper.context, which must be an Activity.
 */
package com.norravia.olx.util;

import android.app.Activity;
import android.app.Dialog;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.norravia.olx.smaug.AppConfig;

import java.io.IOException;
import java.net.URLEncoder;

class SignupRunnable implements Runnable {
	
	private final Session session;
	private final GraphUser user;
	private final FacebookHelper3.FacebookListener listener;
	private final Dialog dialog;

	SignupRunnable(FacebookHelper3 helper,Session session, GraphUser user,
			FacebookHelper3.FacebookListener listener, Dialog dialog) {
		this.helper=helper;
		this.session = session;
		this.user = user;
		this.listener = listener;
		this.dialog = dialog;
	}

	final FacebookHelper3 helper;

	@Override
	public void run() {
		String response = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("accessToken=");
			sb.append(session.getAccessToken());
			sb.append("&email=");
			// String.valueOf turns a missing email property into the text null before encoding.
			// URLEncoder turns a name such as Ana Li into Ana+Li.
			sb.append(URLEncoder.encode(String.valueOf(user.getProperty("email")), "UTF-8"));
			sb.append("&fullName=");
			sb.append(URLEncoder.encode(String.valueOf(user.getName()), "UTF-8"));
			sb.append("&countryId=");
			sb.append(AppConfig.getCountryId(helper.context));
			
			
			response = Rest.post(helper.context,"/user/facebook/" + user.getId()
					+ "/signup", sb.toString());
			listener.notifyUserAcquired(response, user.getName());

		} catch (IOException e) {
			if (AppConfig.debug)
				e.printStackTrace();
			NoConnectionRunnable runnable = new NoConnectionRunnable(helper.context,
					1);
			runnable.setDialog(dialog);
			((Activity) helper.context).runOnUiThread(runnable);
		} catch (RequestException e) {
			if (AppConfig.debug)
				e.printStackTrace();
			// The retry runs on a new thread, and the first attempt's thread ends here.
			if (helper.firstTime) {
				helper.firstTime = false;
				helper.signupFBOlx(session, user, listener, dialog);
			} else{
			NoConnectionRunnable runnable = new NoConnectionRunnable(helper.context,
					1);
			runnable.setDialog(dialog);
			((Activity) helper.context).runOnUiThread(runnable);
			}
		} 
	}
}
