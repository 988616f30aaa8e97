/*
 * Drives Facebook login for two flows on Activity-bound sessions. The read flow opens a session
 * with the email permission. ReadStatusCallback then fetches the profile, and ReadProfileCallback
 * hands it to the FacebookListener. connectFBOlx and signupFBOlx send the user to the server on
 * worker threads. The publish flow opens a session with publish_actions while a progress dialog
 * shows, and PublishStatusCallback posts publishParams to the feed. The callbacks read and write
 * this object's context, dialog, listener, publishParams and currentSession fields.
 */
package com.norravia.olx.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.norravia.olx.R;

import java.util.ArrayList;

public class FacebookHelper3 {
	Context context;
	Bundle publishParams;
	public static final int FACEBOOK_CODE = 64206;

	Session currentSession;
	ProgressDialog dialog;
	FacebookListener listener;

	/**
	 * Field initializers, including the two permission lists declared below, run before this body,
	 * so both lists already exist when permissions are added here.
	 */
	public FacebookHelper3(Context context) {
		super();
		this.context = context;
		publishPermissions.add("publish_actions");
		readPermissions.add("email");
	}

	private ArrayList<String> readPermissions = new ArrayList<String>();
	private ArrayList<String> publishPermissions = new ArrayList<String>();

	/**
	 * If no token is cached and allowLoginUI is false, this returns null and leaves the active
	 * session alone. Otherwise the new session becomes active, and the outcome arrives later
	 * through readCallback.
	 */
	public Session openActiveSessionForOlxConnectProcess(Activity activity,
			boolean allowLoginUI, FacebookListener listener) {
		this.listener = listener;
		Session session = null;

		Session.OpenRequest request = new Session.OpenRequest(activity)
				.setPermissions(readPermissions).setCallback(readCallback);

		Session session2 = new Session.Builder(activity).build();
		if (SessionState.CREATED_TOKEN_LOADED.equals(session2.getState())
				|| allowLoginUI) {
			Session.setActiveSession(session2);
			session2.openForRead(request);
			session = session2;
		}
		return session;
	}

	/**
	 * Works the same way as the read flow, but it stores publishParams first so that
	 * PublishStatusCallback can post them once the session opens.
	 */
	public Session openActiveSessionAndPublish(Activity activity,
			boolean allowLoginUI, Bundle publishParams) {
		this.publishParams = publishParams;
		Session session = null;
		Session.OpenRequest request = new Session.OpenRequest(activity)
				.setPermissions(publishPermissions).setCallback(publishCallback);

		Session session2 = new Session.Builder(activity).build();
		if (SessionState.CREATED_TOKEN_LOADED.equals(session2.getState())
				|| allowLoginUI) {
			if (!activity.isFinishing())
				dialog = ProgressDialog.show(activity, null, activity
						.getString(R.string.Loading), true, true);
			Session.setActiveSession(session2);
			session2.openForPublish(request);
			session = session2;
		}
		return session;
	}

	private Session.StatusCallback publishCallback = new PublishStatusCallback(
			this);

	private Session.StatusCallback readCallback = new ReadStatusCallback(this);

	public void signupFBOlx(Session session, GraphUser user,
			FacebookListener listener, Dialog dismiss) {
		Thread thread = new Thread(new SignupRunnable(this,session, user, listener, dismiss),
				"facebookolx signup");
		thread.start();
	}

	public void connectFBOlx(Session session, GraphUser user,
			FacebookListener listener, Dialog dismiss) {
		Thread thread = new Thread(new ConnectRunnable(this,user, session, listener, dismiss),
				"facebookolx connect");
		thread.start();
	}

	/**
	 * Lets SignupRunnable retry a failed signup once. It is set false on that retry and nothing
	 * shown sets it back, so later failures go straight to the no-connection message.
	 */
	volatile boolean firstTime = true;

	public Session getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(Session currentSession) {
		this.currentSession = currentSession;
	}

	/**
	 * Closes the progress dialog shown by openActiveSessionAndPublish, if it is still visible.
	 */
	public void cancelDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public interface FacebookListener {
		void notifyUserAcquired(String string,String fullname);
		void notifyAuthorizationSuccessful();
		void notifyProfileDataReceived(Session session,GraphUser user);
		void notifyProfileDataRequestError();
		void notifyAuthorizationError();
	}

}
