package com.norravia.olx.util;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;

class PublishStatusCallback implements Session.StatusCallback {
	final FacebookHelper3 helper;

	PublishStatusCallback(FacebookHelper3 helper2) {
		this.helper=helper2;
	}

	// callback when session changes state
	@Override
	public void call(Session session, SessionState state,
			Exception exception) {
		if (session.isOpened()) {
			PublishResponseCallback requestCallback = new PublishResponseCallback(
					this);
			// Posts the bundle stored by openActiveSessionAndPublish to the user's feed once;
			// the callback is then removed so later opened state changes do not post it again.
			session.removeCallback(this);
			Request request = new Request(session, "me/feed", helper.publishParams,
					HttpMethod.POST, requestCallback);

			// The request runs as an async task, so this callback does not block the caller.
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}
}
