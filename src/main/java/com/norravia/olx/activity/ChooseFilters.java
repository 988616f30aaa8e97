/*
 * Shows the filter inputs for a category and returns the values the user set to the caller as a
 * list of FilterNameValue under the "Filters" extra. onCreate builds the header and content from
 * view stubs, reads categoryId and any predefined filters from the launching Intent, puts the
 * screen into its loading state and starts a background thread running fetchFiltersTask.
 * finishLoading switches the screen to its ready state, and until then back and both buttons do
 * nothing. OK reads each filter row in lFilterLayout back, taking the input widget from the row's
 * second child and the filter name from that widget's tag.
 */
package com.norravia.olx.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.norravia.olx.R;
import com.norravia.olx.model.FilterNameValue;
import com.norravia.olx.smaug.model.CategoryFilterItem;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.smaug.api.model.CategoryFilterValue;

import java.util.ArrayList;

public class ChooseFilters extends Activity implements View.OnClickListener
{

	Handler handler;
	ArrayList<CategoryFilterItem> selectedFilters;
	int categoryId;
	ArrayList<FilterNameValue> predefinedFilters;

	ProgressDialog m_ProgressDialog = null;

	private ProgressBar progressBar;
	private ScrollView scrollView;

	LinearLayout lFilterLayout;

	private Button okButton;
	private Button cancelButton;

	/**
	 * Set by setLoading. It is true only after setLoading(true), and onBackPressed ignores back
	 * until then.
	 */
	private boolean loaded;

	/**
	 * Creation of the view
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		ViewStub vstub = (ViewStub) findViewById(R.id.header_placeholder);
		vstub.setLayoutResource(R.layout.header_title_two_buttons);
		vstub.inflate();
		vstub = (ViewStub) findViewById(R.id.content_placeholder);
		vstub.setLayoutResource(R.layout.filters_layout);
		vstub.inflate();

		okButton = (Button) findViewById(R.id.btnRight);
		okButton.setText(R.string.OK);
		okButton.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.Filters);

		cancelButton = (Button) findViewById(R.id.btnLeft);
		cancelButton.setText(R.string.Cancel);
		cancelButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.filters_layout_progressBar);
		scrollView = (ScrollView) findViewById(R.id.filters_layout_scrollView);

		lFilterLayout = (LinearLayout) findViewById(R.id.optionals_fields);

		// Falls back to 0 when the launching Intent carries no categoryId.
		categoryId = getIntent().getIntExtra("categoryId", 0);
		predefinedFilters = getIntent().getParcelableArrayListExtra("Predefined_filters");
		handler = new Handler();
		// Disables both buttons and shows only the progress bar before the fetch thread starts, so
		// nothing can be submitted from an empty form.
		setLoading(false);

		Thread thread = new Thread(null, fetchFiltersTask, "fetching category filters");
		thread.start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		OlxKontagentUtility.startHearthBeat(this);
	}

	/**
	 * If call with back button check is all content loaded
	 */
	@Override
	public void onBackPressed()
	{
		// While loading, back is swallowed, so the user cannot leave until the filters are shown.
		if (loaded)
		{
			super.onBackPressed();
		}
	}

	/**
	 * Event handling for ok and cancel buttons
	 */
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.btnRight:
			Intent intent = new Intent();
			ArrayList<FilterNameValue> filtersSet = new ArrayList<FilterNameValue>();
			for (int i = 0; i < lFilterLayout.getChildCount(); i++)
			{
				LinearLayout l = (LinearLayout) lFilterLayout.getChildAt(i);

				// The exact class check skips any child whose class is a subclass of LinearLayout
				// rather than LinearLayout itself.
				if (l.getClass() == LinearLayout.class)
				{
					// Index 1 is where each row keeps its input widget, and that widget's tag
					// holds the filter name sent back.
					View element = l.getChildAt(1);

					if (element.getClass() == EditText.class)
					{
						EditText edit = (EditText) element;

						// Empty text fields add nothing, so only filters the user typed into are
						// returned.
						if (!edit.getText().toString().equals(""))
						{
							filtersSet.add(new FilterNameValue(edit.getTag().toString(), edit.getText().toString()));
						}
					}
					if (element.getClass() == Spinner.class)
					{
						Spinner spinner = (Spinner) element;
						// Each spinner row always adds the id of its selected value, even if the
						// user never touched it.
						CategoryFilterValue item = ((CategoryFilterValue) spinner.getSelectedItem());
						String value = item.getId();
						filtersSet.add(new FilterNameValue(spinner.getTag().toString(), value));
					}
					if (element.getClass() == CheckBox.class)
					{
						CheckBox c = (CheckBox) element;
						boolean isChecked = c.isChecked();
						// Unchecked boxes add nothing. Because this branch runs only when the box
						// is checked, a checked "broker-fee" box always sends "0" and any other
						// checked box sends "1".
						if (isChecked)
						{
							FilterNameValue pair;
							if (c.getTag().toString().equals("broker-fee"))
							{
								pair = new FilterNameValue(c.getTag().toString(), c.isChecked() ? "0" : "1");
							}
							else
							{
								pair = new FilterNameValue(c.getTag().toString(), c.isChecked() ? "1" : "0");
							}
							filtersSet.add(pair);
						}
					}
				}
			}
			intent.putParcelableArrayListExtra("Filters", filtersSet);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnLeft:
			selectedFilters = null;
			// Cancel also reports RESULT_OK but attaches no data Intent, so the caller can tell it
			// apart from OK only by the missing "Filters" list.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	// Enables the buttons and shows the filters
	static void finishLoading(ChooseFilters filters)
	{
		filters.setLoading(true);
	}

	/**
	 * A true argument means loading is finished: it enables both buttons, hides the progress bar
	 * and shows the scroll view. False gives the opposite.
	 */
	final void setLoading(boolean loading)
	{
		this.loaded = loading;
		cancelButton.setEnabled(loading);
		okButton.setEnabled(loading);
		progressBar.setVisibility(loading == true ? View.GONE : View.VISIBLE);
		scrollView.setVisibility(loading == true ? View.VISIBLE : View.GONE);
	}

	Runnable filtersErrorTask = new FiltersErrorTask(this);

	private Runnable fetchFiltersTask = new FetchFiltersTask(this);

	Runnable filtersUpdateTask = new FiltersUpdateTask(this);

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

		OlxKontagentUtility.stopSession();
	}
}
