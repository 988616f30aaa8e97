package com.norravia.olx.test;

import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * The answer to a Graph API "me" request of the test screen: the profile goes to onMe on a worker
 * thread; any failure is shown as a toast.
 */
abstract class MeRequestListener implements RequestListener {

	final FacebookOlx activity;

	MeRequestListener(FacebookOlx activity) {
		this.activity = activity;
	}

	abstract void onMe(JSONObject me);

	final void show(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onComplete(String response, Object state) {
		try {
			onMe(new JSONObject(response));
		} catch (JSONException e) {
			show(e.getMessage());
		}
	}

	@Override
	public void onIOException(IOException e, Object state) {
		show(e.getMessage());
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		show(e.getMessage());
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		show(e.getMessage());
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		show(e.getMessage());
	}
}
