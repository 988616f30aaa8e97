/*
 * First step of the location chooser; its static fields also hold the selection shared by
 * ChooseCity and other classes. On a fresh start (initPending) it seeds the selection either from
 * the saved location ("set_location") or from Post_ad.adModel ("forceCity"). It then skips ahead
 * to ChooseCity or ChooseState when a city or state is already known. The skip passes on the
 * intent extras and uses FLAG_ACTIVITY_FORWARD_RESULT, so the step that finishes answers the
 * original caller. Otherwise it shows the country list, loaded on a background thread.
 */
package com.norravia.olx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.norravia.olx.R;
import com.norravia.olx.activity.post.Post_ad;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.smaug.model.City;
import com.norravia.olx.smaug.model.Country2;
import com.norravia.olx.smaug.model.State;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumLocationPageViews;

public class ChooseCountry extends Activity implements View.OnClickListener {

	/**
	 * These are static, so they outlive each activity instance and carry the choice between steps
	 * and back to the caller.
	 */
	public static Country2 selectedCountry;
	public static State selectedState;
	public static City selectedCity;
	public static boolean setLocationRequested;
	public static boolean forceCityMode = false;
	ArrayAdapter<Country2> countryAdapter;
	ListView listView;
	/**
	 * True means the next onCreate reads its intent extras and seeds the selection. onCreate
	 * clears it, so later visits within the same flow keep the current selection.
	 */
	public static boolean initPending = true;
	private ProgressBar progressBar;
	private EditText searchField;
	Handler uiHandler;
	private Button saveButton;
	/**
	 * When true, skipping ahead is disabled and the Save button is hidden.
	 */
	public boolean onlyCountry = false;
	private TextWatcher searchWatcher = new CountrySearchWatcher(this);

	Runnable initTask = new CountryInitTask(this);
	private Runnable fetchCountriesTask = new FetchCountriesTask(this);
	Runnable updateListTask = new UpdateCountryListTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		OlxKontagentUtility.trackLocationPageView(this, KEnumLocationPageViews.Country_Selection);
		OlxAtInternetUtility.getInstance().trackStaticPage(getApplicationContext(), "country_selection");
		onlyCountry = getIntent().getBooleanExtra("onlyCountry", false);

		if (initPending) {
			initPending = false;
			AdLocation activeDestination = null;
			// The assignment stores the flag and tests it in the same step. If both extras are set
			// and Post_ad.adModel is non-null, the ad's location replaces the saved one.
			if (setLocationRequested = getIntent().getBooleanExtra("set_location", false)) {
				activeDestination = AppConfig.getSavedLocation(ChooseCountry.this);
			}

			if (forceCityMode = getIntent().getBooleanExtra("forceCity", false)) {
				if (Post_ad.adModel != null) {
					activeDestination = Post_ad.adModel.getLocation();
				}
			}
			// If nothing was found, the static fields keep any earlier values.
			if (activeDestination != null) {
				ChooseCountry.selectedCity = activeDestination.getCity();
				ChooseCountry.selectedState = activeDestination.getState();
				ChooseCountry.selectedCountry = activeDestination.getCountry();
			}
		}

		// A known city takes priority over a known state. onlyCountry disables both skips.
		if (ChooseCountry.selectedCity != null && !onlyCountry) {
			Intent goToCities = new Intent(this, ChooseCity.class);
			goToCities.putExtras(getIntent());
			goToCities.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(goToCities);
			finish();
		} else if (selectedState != null && !onlyCountry) {
			Intent goToStates = new Intent(this, ChooseState.class);
			goToStates.putExtras(getIntent());
			goToStates.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(goToStates);
			finish();
		} else {
			uiHandler = new Handler();

			setContentView(R.layout.main);

			ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
			header.setLayoutResource(R.layout.header_title_two_buttons);
			header.inflate();

			ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
			content.setLayoutResource(R.layout.choose_location);
			content.inflate();

			progressBar = (ProgressBar) findViewById(R.id.choose_location_progressBar);

			listView = (ListView) findViewById(R.id.list_view);

			saveButton = (Button) findViewById(R.id.btnRight);
			saveButton.setText(R.string.Save);

			TextView title = (TextView) findViewById(R.id.title);
			title.setText(R.string.Set_Location);

			Button cancelButton = (Button) findViewById(R.id.btnLeft);
			cancelButton.setText(R.string.Cancel);
			if (AppConfig.getCountryId(this) == -1) { // No location saved yet, nothing to go back to
				cancelButton.setEnabled(false);
			}
			cancelButton.setOnClickListener(this);

			searchField = (EditText) findViewById(R.id.search);
			searchField.addTextChangedListener(searchWatcher);

			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setOnItemClickListener(new CountryItemClickListener(this));

			saveButton.setOnClickListener(this);

			// Called before the fetch thread starts, so the progress bar is showing while
			// countries load.
			setLoading(false);
			new Thread(null, fetchCountriesTask, "fetching countries").start();

			if (forceCityMode || onlyCountry) {
				saveButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * true means loaded: controls enabled, list visible, progress bar hidden.
	 */
	final void setLoading(final boolean value) {
		searchField.setEnabled(value);
		saveButton.setEnabled(value);
		searchField.setEnabled(value);

		progressBar.setVisibility(value ? View.GONE : View.VISIBLE);
		listView.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	final void showCountries() {
		// The list is bound to the static Country2.countries. The current country is checked, and
		// getPosition returns -1 when that country is absent.
		countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
				Country2.countries);
		listView.setAdapter(countryAdapter);
		if (selectedCountry != null) {
			int position = countryAdapter.getPosition(selectedCountry);
			listView.setSelection(position);
			listView.setItemChecked(position, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:

			// Cancel also sets initPending again through clearSelection.
			clearSelection();
			finish();
			break;
		case R.id.btnRight:
			if (selectedCountry == null) {
				Toast.makeText(this, "Please choose country.", Toast.LENGTH_SHORT).show();
			} else {
				if (setLocationRequested) {
					// Only the country is saved, with state and city null. Without set_location,
					// the choice stays in the static fields for the caller.
					AppConfig.saveLocation(this, selectedCountry, null, null, null, null);
					setResult(Activity.RESULT_OK);
					clearSelection();
				}
				initPending = true;
				finish();

			}
			break;
		}
	}

	public static void clearSelection() {
		ChooseCountry.selectedCountry = null;
		ChooseCountry.selectedState = null;
		ChooseCountry.selectedCity = null;
		initPending = true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			EasyTracker.getInstance().activityStart(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			EasyTracker.getInstance().activityStop(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		OlxKontagentUtility.startHearthBeat(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		OlxKontagentUtility.stopSession();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the child step's result code on as this activity's own result; the child's data
		// is not passed on.
		this.setResult(resultCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no saved country (-1), back is consumed, so the user cannot leave without
			// choosing. Otherwise initPending is set again before the default back handling.
			if (AppConfig.getCountryId(this) == -1) {
				result = true;
			} else {
				initPending = true;
				result = super.onKeyDown(keyCode, event);
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
