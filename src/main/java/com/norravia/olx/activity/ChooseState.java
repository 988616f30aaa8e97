/*
 * Lists the states of the country chosen on the country screen, lets the user pick one, and either
 * saves the location or returns to the country screen. The selection lives in static fields of
 * ChooseCountry (selectedCountry, selectedState, selectedCity and several flags), which this
 * screen reads and clears. onCreate shows the loading state and starts a thread running
 * fetchStatesTask. The static updateList and finishLoading fill the list and then enable the
 * controls. Back, whether from the key or the left button, clears the chosen state and reopens the
 * country screen.
 */
package com.norravia.olx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.norravia.olx.R;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumLocationPageViews;

public class ChooseState extends Activity implements View.OnClickListener
{
	ListView listView;

	// UI controls
	private Button okButton;
	private Button backButton;
	private EditText searchField;
	private ProgressBar progressBar;

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden on entry even though the screen has a search field.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// When state screen is accessed without country first redirect to
		// country screen
		if (ChooseCountry.selectedCountry == null)
		{
			// Without a chosen country there are no states to list, so the screen redirects and
			// returns before any view exists.
			startActivity(new Intent(this, ChooseCountry.class));
			finish();
			return;
		}
		setContentView(R.layout.main);

		// this is only entered for first not rotate of screen
		if (savedInstanceState == null)
		{
			// savedInstanceState is null only on first creation, so recreating the activity after
			// rotation does not count the page view twice.
			OlxKontagentUtility.trackLocationPageView(this, KEnumLocationPageViews.State_Selection);
			OlxAtInternetUtility.getInstance().trackStaticPage(this.getApplicationContext(), "state_selection");
		}

		handler = new Handler();

		ViewStub vstub = (ViewStub) findViewById(R.id.header_placeholder);
		ViewStub vstub2 = (ViewStub) findViewById(R.id.content_placeholder);

		vstub.setLayoutResource(R.layout.header_title_two_buttons);
		vstub2.setLayoutResource(R.layout.choose_location);

		vstub.inflate();
		vstub2.inflate();

		progressBar = (ProgressBar) findViewById(R.id.choose_location_progressBar);
		okButton = (Button) findViewById(R.id.btnRight);
		backButton = (Button) findViewById(R.id.btnLeft);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(ChooseCountry.selectedCountry.getName());

		searchField = (EditText) findViewById(R.id.search);
		searchField.addTextChangedListener(searchWatcher);

		listView = (ListView) findViewById(R.id.list_view);
		// Single choice mode lets updateList mark the previously chosen state as checked.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setOnItemClickListener(new StateItemClickListener(this));

		okButton.setText(R.string.Save);
		okButton.setOnClickListener(this);
		backButton.setText(R.string.Country);
		backButton.setOnClickListener(this);

		// The controls stay disabled and the list stays hidden until finishLoading calls
		// setLoading(true).
		setLoading(false);
		Thread thread = new Thread(null, fetchStatesTask, "fetching states");
		thread.start();

		// If this activity called by force for city set mode hide the OK button
		if (ChooseCountry.forceCityMode)
			okButton.setVisibility(View.INVISIBLE);
	}

	// Enables the controls and shows the state list
	static void finishLoading(ChooseState state)
	{
		state.setLoading(true);
	}

	final void setLoading(boolean loading)
	{
		backButton.setEnabled(loading);
		okButton.setEnabled(loading);
		searchField.setEnabled(loading);
		progressBar.setVisibility(loading ? View.GONE : View.VISIBLE);
		listView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Event listener for back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key behaves like the left button: it clears the chosen state and reopens the
		// country screen instead of simply closing this one.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ChooseCountry.selectedState = null;
			startActivity(new Intent(this, ChooseCountry.class));

			finish();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Fills the list with the states of the selected country and checks the
	// selected state
	static void updateList(ChooseState state)
	{
		try
		{
			// The adapter shows the selected country's states directly, using the simple single
			// choice row layout.
			ArrayAdapter adapter = new ArrayAdapter(state, android.R.layout.simple_list_item_single_choice, ChooseCountry.selectedCountry.getStates());
			state.listView.setAdapter(adapter);
			if (ChooseCountry.selectedState != null)
			{
				// getPosition finds the saved state through the adapter's own lookup, and the row
				// at that position is both scrolled to and checked.
				int position = adapter.getPosition(ChooseCountry.selectedState);
				state.listView.setSelection(position);
				state.listView.setItemChecked(position, true);
			}
		}
		catch (Exception e)
		{
			// Any failure while building the list, for example states not yet available, shows the
			// technical issues message and closes the screen.
			Toast.makeText(state, R.string.Opps_OLX_is_experiencing_technical_issues_Please_try_again_later, Toast.LENGTH_LONG).show();
			e.printStackTrace();
			state.finish();
		}
	}

	/**
	 * Save and back buttons
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnRight:
			// The location is saved only when the location flow asked for it. After saving, all
			// three static selections are cleared, so the next visit starts fresh.
			if (ChooseCountry.setLocationRequested)
			{
				// Save the selected location
				AppConfig.saveLocation(this, ChooseCountry.selectedCountry, ChooseCountry.selectedState, null, null, null);
				setResult(Activity.RESULT_OK);
				ChooseCountry.selectedCountry = null;
				ChooseCountry.selectedState = null;
				ChooseCountry.selectedCity = null;
			}
			// Set on every Save press, whether or not the location was saved.
			ChooseCountry.initPending = true;
			finish();
			break;
		case R.id.btnLeft:
			// Only the state is cleared, so the country screen reopens with the country still
			// chosen.
			ChooseCountry.selectedState = null;
			startActivity(new Intent(this, ChooseCountry.class));
			finish();
			break;
		}
	}

	private TextWatcher searchWatcher = new StateSearchWatcher(this);

	Runnable selectionTask = new StateSelectionTask(this);

	private Runnable fetchStatesTask = new FetchStatesTask(this);

	Runnable updateListTask = new StateListUpdateTask(this);

	@Override
	protected void onStart()
	{
		super.onStart();
		if (android.os.Build.VERSION.SDK_INT >= 7)
			EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (android.os.Build.VERSION.SDK_INT >= 7)
			EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		OlxKontagentUtility.startHearthBeat(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		OlxKontagentUtility.stopSession();
	}
}
