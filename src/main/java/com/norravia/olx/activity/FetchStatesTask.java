package com.norravia.olx.activity;

/**
 * Loads the chosen country's states off the UI thread (the country caches them), then shows them
 * on the UI thread.
 */
class FetchStatesTask implements Runnable {

	private final ChooseState activity;

	FetchStatesTask(ChooseState activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			ChooseCountry.selectedCountry.getStates();
		} catch (Exception e) {
			// updateList reports the failure
		}
		activity.handler.post(activity.updateListTask);
	}
}
