package com.norravia.olx.activity.signin;

import android.content.Context;
import android.widget.EditText;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;
import com.norravia.smaug.api.model.Challenge;

/**
 * Signs in with the typed user name and password off the UI thread; the screen's handler gets
 * SIGNED_IN or FAILED.
 */
public class SignInTask implements Runnable {

	private final SignIn signIn;

	SignInTask(SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public void run() {
		String username = ((EditText) signIn.findViewById(R.id.username)).getText().toString().trim();
		String password = signIn.passwordField.getText().toString();
		boolean signedIn = username.length() > 0 && password.length() > 0 && signIn(signIn, username, password);
		signIn.handler.sendEmptyMessage(signedIn ? SignInHandler.SIGNED_IN : SignInHandler.FAILED);
	}

	/**
	 * Asks the server for a challenge, signs in with the password hashed against it, and stores the
	 * credentials of the signed-in user. True when the user is signed in.
	 */
	public static boolean signIn(Context context, String username, String password) {
		SmaugApi api = SmaugApi.getInstance();
		Challenge challenge = api.getChallenge(username);
		if (!challenge.isSuccess()) {
			return false;
		}
		User user = api.login(username, challenge.getChallenge(), password);
		if (!user.isSuccess()) {
			return false;
		}
		AppConfig.saveCredentials(context, username, password, user.getUserId());
		return true;
	}
}
