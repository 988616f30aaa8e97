package com.norravia.olx.activity.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norravia.olx.R;

/**
 * The sign in screen's answers from its background tasks: a signed-in user goes to the profile (a
 * dialog-style sign in just returns OK); a failure enables the form again with a message.
 */
class SignInHandler extends Handler {

	static final int FAILED = 0;
	static final int SIGNED_IN = 1;

	private final SignIn signIn;

	SignInHandler(SignIn signIn) {
		this.signIn = signIn;
	}

	@Override
	public void handleMessage(Message msg) {
		if (signIn.isFinishing()) {
			return;
		}
		if (msg.what == SIGNED_IN) {
			if (signIn.progressDialog != null && signIn.progressDialog.isShowing()) {
				signIn.progressDialog.dismiss();
			}
			if (!signIn.isDialog) {
				signIn.startActivity(new Intent(signIn, Profile.class));
			}
			signIn.setResult(SignIn.RESULT_OK);
			signIn.finish();
		} else {
			signIn.setControlsEnabled(true);
			Toast.makeText(signIn, R.string.Invalid_username_or_password, Toast.LENGTH_LONG).show();
		}
	}
}
