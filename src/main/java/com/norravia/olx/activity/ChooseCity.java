/*
 * Lists the cities of ChooseCountry.selectedState for single choice, the last step of the location
 * chooser, with all selection held in ChooseCountry's static fields. onCreate redirects to
 * ChooseCountry when no state is chosen. Otherwise it builds the views, disables them with
 * setLoading(false) and starts fetchCitiesTask on a background thread. showCities fills the list
 * and checks the current city. Back and the left button clear the city and go to ChooseState; Save
 * goes to confirmSelection, which saves or returns the result and sets initPending before
 * finishing.
 */
package com.norravia.olx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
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

import com.google.analytics.tracking.android.EasyTracker;
import com.norravia.olx.R;
import com.norravia.olx.activity.post.ChooseLocation;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumLocationPageViews;
import com.norravia.olx.util.OlxKontagentUtility.KEnumPostAnAdd;

import java.io.IOException;

public class ChooseCity extends Activity implements View.OnClickListener {

	ListView listView;
	private EditText searchField;
	Handler uiHandler;
	private ProgressBar progressBar;
	private Button leftButton;
	Button rightButton;
	private TextWatcher searchWatcher = new CitySearchWatcher(this);

	Runnable setupTask = new CitySetupTask(this);
	private Runnable fetchCitiesTask = new FetchCitiesTask(this);
	Runnable updateListTask = new UpdateCityListTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// With no state there is nothing to list, so no views are inflated and control goes back
		// to the country step.
		if (ChooseCountry.selectedState == null) {
			startActivity(new Intent(this, ChooseCountry.class));
			finish();
		} else {
			setContentView(R.layout.main);
			// Page tracking runs only on first creation, not when the activity is recreated from
			// saved state.
			if (savedInstanceState == null) {
				OlxKontagentUtility.trackLocationPageView(this, KEnumLocationPageViews.City_Selection);
				OlxAtInternetUtility.getInstance().trackStaticPage(getApplicationContext(),
						"city_selection");
			}
			uiHandler = new Handler();

			ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
			ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
			header.setLayoutResource(R.layout.header_title_two_buttons);
			content.setLayoutResource(R.layout.choose_location);

			header.inflate();
			content.inflate();

			progressBar = (ProgressBar) findViewById(R.id.choose_location_progressBar);

			rightButton = (Button) findViewById(R.id.btnRight);
			leftButton = (Button) findViewById(R.id.btnLeft);
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(ChooseCountry.selectedState.getName());

			searchField = (EditText) findViewById(R.id.search);
			searchField.addTextChangedListener(searchWatcher);

			listView = (ListView) findViewById(R.id.list_view);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setOnItemClickListener(new CityItemClickListener(this));

			rightButton.setText(R.string.Save);
			rightButton.setOnClickListener(this);
			leftButton.setText(R.string.State);
			leftButton.setOnClickListener(this);

			Thread bubu = new Thread(null, fetchCitiesTask, "fetching cities");
			bubu.start();

			// false shows the progress bar and disables the list, buttons and search field while
			// cities load.
			if (!isFinishing()) {
				setLoading(false);
			}

			// In force-city mode the Save button is hidden.
			if (ChooseCountry.forceCityMode) {
				rightButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back does not return to the previous activity. It clears the city and explicitly
		// restarts the state step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChooseCountry.selectedCity = null;
			Intent intent = new Intent(this, ChooseState.class);
			startActivity(intent);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void showCities() {
		try {
			// getCities declares IOException. On failure the stack trace is logged and the list
			// gets no adapter.
			ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
					ChooseCountry.selectedState.getCities());
			listView.setAdapter(adapter);
			if (ChooseCountry.selectedCity != null) {
				// getPosition matches by equals and returns -1 when the city is not in the list.
				int position = adapter.getPosition(ChooseCountry.selectedCity);
				Log.i("** debug **", "city je trenutno " + ChooseCountry.selectedCity.getName() + " na poziciji "
						+ position);
				listView.setSelection(position);
				listView.setItemChecked(position, true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true means content is ready: the controls are enabled, the list is visible and the progress
	 * bar is hidden.
	 */
	final void setLoading(final boolean value) {
		leftButton.setEnabled(value);
		rightButton.setEnabled(value);
		searchField.setEnabled(value);
		progressBar.setVisibility(value ? View.GONE : View.VISIBLE);
		listView.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			ChooseCountry.selectedCity = null;
			Intent intent = new Intent(this, ChooseState.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btnRight:
			confirmSelection();
			break;
		}
	}

	final void confirmSelection() {
		// The location is saved with state and city and two null trailing values. clearSelection
		// then wipes the static selection and sets initPending again.
		if (ChooseCountry.setLocationRequested) {
			AppConfig.saveLocation(this, ChooseCountry.selectedCountry, ChooseCountry.selectedState,
					ChooseCountry.selectedCity, null, null);
			setResult(RESULT_OK);
			ChooseCountry.clearSelection();
		}

		// In force-city mode the selection is left in ChooseCountry's static fields, so the caller
		// can read it. AroundMeActivity reads it in onActivityResult.
		if (ChooseCountry.forceCityMode) {
			this.setResult(RESULT_OK);
			OlxKontagentUtility.postAnAddFunnelEvent(this, KEnumPostAnAdd.Select_City);
			ChooseLocation.locationEnabled = false;
		}

		// Makes the next ChooseCountry launch read its intent extras again.
		ChooseCountry.initPending = true;
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// EasyTracker is only used on API level 7 (ECLAIR_MR1) and above.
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

}
