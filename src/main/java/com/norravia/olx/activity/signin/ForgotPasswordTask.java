package com.norravia.olx.activity.signin;

import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.smaug.SmaugApi;

/**
 * Asks the server off the UI thread to send a new password to the typed email; says whether it was
 * sent, and closes the screen when it was.
 */
class ForgotPasswordTask implements Runnable {

	private final ForgotPassword activity;

	ForgotPasswordTask(ForgotPassword activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String email = activity.emailView.getText().toString().trim();
		final boolean sent = email.length() > 0
				&& SmaugApi.getInstance().retrievePassword(null, email).isSuccess();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, sent ? R.string.An_email_has_been_sent_with_your_new_password
						: R.string.Please_enter_a_valid_email, Toast.LENGTH_LONG).show();
				if (sent) {
					activity.finish();
				}
			}
		});
	}
}
