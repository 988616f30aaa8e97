package com.norravia.olx.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norravia.olx.activity.signin.Profile;
import com.norravia.olx.model.User2;

/**
 * Makes an account for a first-time poster off the UI thread and signs them in; then opens their
 * profile, or says why it failed.
 */
class RegisterTask extends AsyncTask<User2, Void, String> {

	private final Context context;
	private final Congratulations activity;

	RegisterTask(Context context, Congratulations activity, byte unused) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	protected String doInBackground(User2... users) {
		return com.norravia.olx.activity.signin.RegisterTask.register(context, users[0]);
	}

	@Override
	protected void onPostExecute(String error) {
		if (error == null) {
			activity.startActivity(new Intent(context, Profile.class));
			activity.finish();
		} else {
			Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		}
	}
}
