package com.norravia.olx.activity.signin;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.norravia.olx.util.FacebookHelper3;

/**
 * Facebook sign in: once the profile is read, the Facebook account is connected to an account on
 * the server (or one is made); the acquired user is stored and the screen is told the outcome.
 */
class FacebookSignInListener implements FacebookHelper3.FacebookListener {

	private final SignIn signIn;

	FacebookSignInListener(SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public void notifyUserAcquired(String response, String fullname) {
		signIn.handler.sendEmptyMessage(response != null ? SignInHandler.SIGNED_IN : SignInHandler.FAILED);
	}

	@Override
	public void notifyAuthorizationSuccessful() {
	}

	@Override
	public void notifyProfileDataReceived(Session session, GraphUser user) {
		signIn.facebookHelper.connectFBOlx(session, user, this, signIn.progressDialog);
	}

	@Override
	public void notifyProfileDataRequestError() {
		signIn.handler.sendEmptyMessage(SignInHandler.FAILED);
	}

	@Override
	public void notifyAuthorizationError() {
		signIn.handler.sendEmptyMessage(SignInHandler.FAILED);
	}
}
