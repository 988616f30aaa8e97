/*
 * Receives the profile from the me request issued by ReadStatusCallback and passes it to the
 * helper's listener along with the stored session. If no user came back, it reports an
 * authorization error.
 */
package com.norravia.olx.util;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class ReadProfileCallback implements Request.GraphUserCallback {
	final ReadStatusCallback statusCallback;

	ReadProfileCallback(ReadStatusCallback statusCallback) {
		this.statusCallback=statusCallback;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			if (statusCallback.helper.listener != null) {
				statusCallback.helper.listener.notifyProfileDataReceived(
						statusCallback.helper.currentSession, user);
			}
		} else {
			if (statusCallback.helper.listener != null) {
				statusCallback.helper.listener.notifyAuthorizationError();
			}
		}
	}

}
