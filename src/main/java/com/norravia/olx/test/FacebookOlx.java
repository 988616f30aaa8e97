/*
 * Activity that shows the activity_face layout and wires six buttons to listener objects, each
 * built with this activity. It holds one Facebook object created from appId, hands it every
 * activity result and asks it on each resume to extend its access token if needed.
 */
package com.norravia.olx.test;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.facebook.android.Facebook;
import com.norravia.olx.R;

public class FacebookOlx extends Activity {

	/**
	 * Built when the activity object is created; appId is static, so it already holds its literal
	 * by then even though it is declared further down.
	 */
	Facebook facebook = new Facebook(appId);
	private Button authorizeButton;
	private Button postMsgButton;
	private Button logOutButton;
	private Button signUpButton;
	private Button showNameButton;
	private Button connectButton;
	String accessToken;
	private static String secondaryAppId = "YOUR_SECONDARY_FACEBOOK_APP_ID";
	private static String appId = "YOUR_FACEBOOK_APP_ID";
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);

		authorizeButton = (Button) findViewById(R.id.authorize);
		postMsgButton = (Button) findViewById(R.id.postMsg);
		logOutButton = (Button) findViewById(R.id.logOut);
		signUpButton = (Button) findViewById(R.id.signup);
		showNameButton = (Button) findViewById(R.id.showFacebookName);
		connectButton = (Button) findViewById(R.id.connect);

		authorizeButton.setOnClickListener(new AuthorizeListener(this));
		postMsgButton.setOnClickListener(new PostMessageListener(this));
		logOutButton.setOnClickListener(new LogOutListener(this));
		signUpButton.setOnClickListener(new SignUpListener(this));
		showNameButton.setOnClickListener(new ShowNameListener(this));
		connectButton.setOnClickListener(new ConnectListener(this));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing every result on is how a result that comes back to this activity reaches the
		// Facebook object.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, with a null second
		// argument.
		facebook.extendAccessTokenIfNeeded(FacebookOlx.this, null);
	}

}
