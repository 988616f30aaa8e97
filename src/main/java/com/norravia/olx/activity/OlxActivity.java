/*
 * Base activity for the app's screens. onCreate hides the title bar and soft keyboard, applies the
 * locale chosen in AppConfig and creates a Handler bound to the UI thread, which subclasses use
 * after calling super.onCreate. It builds the shared options menu and sends its four items to the
 * home, posting, sign-in and map screens, recording tracking events along the way. The lifecycle
 * callbacks pair analytics calls: a heartbeat starts in onResume and the session stops in onPause,
 * and the tracker starts in onStart and stops in onStop. Helper methods let background work send
 * no-connection notices and image updates back to the UI thread.
 */
package com.norravia.olx.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.norravia.olx.R;
import com.norravia.olx.activity.post.Post_ad;
import com.norravia.olx.activity.signin.SignIn;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.ImageDisplayer;
import com.norravia.olx.util.ImageReceivedCallback;
import com.norravia.olx.util.NoConnectionRunnable;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMapsToReply;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxUsageGeneral;
import com.norravia.olx.util.OlxKontagentUtility.KEnumPostAnAdd;
import com.norravia.olx.util.OlxKontagentUtility.KEnumPreferencesPosting;

import java.util.Locale;

public class OlxActivity extends Activity implements ImageReceivedCallback {

	ProgressDialog loadingDialog;

	protected View.OnClickListener clickListener = new BackClickListener(this);

	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Configuration config = new Configuration();
		// locale setting: "default" or language[_country[_variant]]
		String localeSetting = AppConfig.getLocaleSetting(this);
		Locale locale;
		// A null setting leaves config.locale null. Otherwise the trimmed value is split at up to
		// two underscores: "pt_BR" gives language "pt" and country "BR", and "en_US_POSIX" also
		// adds the variant "POSIX".
		if (localeSetting == null) {
			locale = null;
		} else {
			String value = localeSetting.trim();
			// "default" is matched regardless of case, so "Default" also selects the device
			// locale.
			if (value.toLowerCase().equals("default")) {
				locale = Locale.getDefault();
			} else {
				int firstSeparator = value.indexOf('_');
				if (firstSeparator == -1) {
					locale = new Locale(value, "");
				} else {
					String language = value.substring(0, firstSeparator);
					int secondSeparator = value.indexOf('_', firstSeparator + 1);
					if (secondSeparator == -1) {
						locale = new Locale(language, value.substring(firstSeparator + 1));
					} else {
						locale = new Locale(language,
								value.substring(firstSeparator + 1, secondSeparator),
								value.substring(secondSeparator + 1));
					}
				}
			}
		}
		config.locale = locale;
		getResources().updateConfiguration(config, null);

		// The handler is created here on the UI thread, so anything posted to it from a subclass's
		// worker thread runs on the main thread.
		handler = new Handler();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater men = getMenuInflater();
		men.inflate(R.menu.activity_menu, menu);

		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {

		// The item at index 2 of the inflated menu is retitled by its position, not its id, each
		// time the menu is prepared.
		MenuItem item = menu.getItem(2);
		item.setTitle(getResources().getString(R.string.My_OLX));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_home:
			// Choosing home while on Main does nothing. On any other screen, the pending ad
			// location in Post_ad's static model is cleared, and CLEAR_TOP brings an existing Main
			// forward and drops the activities above it.
			if (this.getClass() != Main.class) {
				if (Post_ad.adModel != null)
					Post_ad.adModel.setAdLocation(null);

				intent = new Intent(this, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
			}
			return true;
		case R.id.menu_post:
			// don't start the post ad screen again when already in the posting flow
			if (!this.getClass().getPackage()
					.equals(Package.getPackage("com.norravia.olx.activity.post"))) {
				this.startActivity(new Intent(this, Post_ad.class));
			}

			// Both tracking events fire even when the post screen was not started.
			OlxKontagentUtility.postAnAddFunnelEvent(this,
					KEnumPostAnAdd.Tap_Post);
			OlxKontagentUtility.trackPreferencesPosting(this,
					KEnumPreferencesPosting.Tap_Post_Menu);
			return true;
		case R.id.menu_myolx:
			OlxKontagentUtility.trackUX(this, KEnumMyOlxUsageGeneral.Tap_MyOLX);
			if (this.getClass() != SignIn.class) {
				// The dialog cannot be cancelled, so the user cannot dismiss it. The login work
				// runs on its own named thread so the UI thread stays free.
				loadingDialog = ProgressDialog.show(this, null, getString(R.string.Loading), false, false);
				Thread logInThread = new Thread(new LoginRunnable(this),
						"Log in user, OlxActivity");
				logInThread.start();
			}
			return true;
		case R.id.menu_aroundme:
			OlxKontagentUtility.trackMapsToReply(this,
					KEnumMapsToReply.Choose_Map);
			// The map choice is tracked before the check, so it is counted even when only the
			// toast is shown.
			if (AppConfig.isMapsLibraryMissing(this)) {
				Toast.makeText(this,
						"Feature not available because maps library is missing.", Toast.LENGTH_LONG).show(); 
			}
			else  {
				intent = new Intent(this, AroundMeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
			}
			

			return true;
		}

		// Returning false passes items with any other id on to the default handling.
		return false;
	}

	/**
	 * This can be called from worker threads because the runnable is handed to runOnUiThread, and
	 * setFinish(true) is applied before it runs.
	 */
	public final void showNoConnection() {
		NoConnectionRunnable runnable = new NoConnectionRunnable(this, 1);
		runnable.setFinish(true);
		runOnUiThread(runnable);
	}

	public final void startActivityAndFinish(Class<? extends Object> actClass) {
		final Intent intent = new Intent(this, actClass);
		startActivity(intent);
		finish();
	}

	@Override
	public void onImageReceived(ImageDisplayer imageDisplayer) {
		// The displayer runs on the main thread so it can touch views. It runs at once when the
		// caller is already there and is queued otherwise.
		this.runOnUiThread(imageDisplayer);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The heartbeat starts on every resume and the session stops in onPause, so it runs only
		// while the screen is in the foreground.
		OlxKontagentUtility.startHearthBeat(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		OlxKontagentUtility.stopSession();
	}

	// Google Analytics
	@Override
	protected void onStart() {
		super.onStart();
		// Below API level 7 the tracker is skipped in both onStart and onStop, so the two calls
		// stay paired.
		if (android.os.Build.VERSION.SDK_INT >= 7)
			EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (android.os.Build.VERSION.SDK_INT >= 7)
			EasyTracker.getInstance().activityStop(this);
	}

}
