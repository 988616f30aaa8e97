package com.norravia.olx.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.activity.signin.SignInTask;
import com.norravia.olx.model.User2;

/**
 * Signs the poster in off the UI thread with the email they posted with and the typed password;
 * then opens their profile, or says the credentials were refused.
 */
class PerformLoginTask extends AsyncTask<User2, Void, Boolean> {

	private final Context context;
	private final Congratulations activity;

	PerformLoginTask(Context context, Congratulations activity, byte unused) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(User2... users) {
		return SignInTask.signIn(context, users[0].getEmail(), users[0].getPassword());
	}

	@Override
	protected void onPostExecute(Boolean signedIn) {
		if (signedIn) {
			activity.startActivity(new Intent(context, Profile.class));
			activity.finish();
		} else {
			Toast.makeText(context, R.string.Invalid_username_or_password, Toast.LENGTH_LONG).show();
		}
	}
}
