package com.norravia.olx.activity;

/**
 * Shows the fetched countries and enables the screen; run on the UI thread.
 */
class CountryInitTask implements Runnable {

	private final ChooseCountry activity;

	CountryInitTask(ChooseCountry activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showCountries();
		activity.setLoading(true);
	}
}
