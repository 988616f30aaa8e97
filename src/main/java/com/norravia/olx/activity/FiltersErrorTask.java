package com.norravia.olx.activity;

import android.widget.Toast;

import com.norravia.olx.R;

/**
 * The filters could not be loaded: says so and closes the screen without a result.
 */
class FiltersErrorTask implements Runnable {

	private final ChooseFilters filters;

	FiltersErrorTask(ChooseFilters filters) {
		this.filters = filters;
	}

	@Override
	public void run() {
		if (!filters.isFinishing()) {
			Toast.makeText(filters, R.string.Opps_OLX_is_experiencing_technical_issues_Please_try_again_later, Toast.LENGTH_LONG).show();
			filters.finish();
		}
	}
}
