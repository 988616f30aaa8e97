/*
 * On each state change that leaves the session opened, stores the session on the helper and
 * requests the user's profile asynchronously; ReadProfileCallback delivers the result.
 */
package com.norravia.olx.util;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class ReadStatusCallback implements Session.StatusCallback {
	final FacebookHelper3 helper;

	ReadStatusCallback(FacebookHelper3 helper) {
		this.helper=helper;
	}

	// callback when session changes state
	@Override
	public void call(Session session, SessionState state,
			Exception exception) {
		if (session.isOpened()) {
			helper.setCurrentSession(session);
			ReadProfileCallback requestCallback = new ReadProfileCallback(this);
			Request.executeMeRequestAsync(session, requestCallback);

		}
	}
}
