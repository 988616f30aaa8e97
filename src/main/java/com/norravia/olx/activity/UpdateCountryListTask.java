package com.norravia.olx.activity;

import android.widget.Toast;

import com.norravia.olx.R;

/**
 * The countries could not be loaded: says so and closes the chooser.
 */
class UpdateCountryListTask implements Runnable {

	private final ChooseCountry activity;

	UpdateCountryListTask(ChooseCountry activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			Toast.makeText(activity, R.string.Opps_OLX_is_experiencing_technical_issues_Please_try_again_later, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
