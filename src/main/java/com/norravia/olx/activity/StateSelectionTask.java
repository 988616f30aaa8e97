package com.norravia.olx.activity;

import android.content.Intent;

/**
 * Opens the city step for the selected state, passing this screen's extras on.
 */
class StateSelectionTask implements Runnable {

	private final ChooseState activity;

	StateSelectionTask(ChooseState activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, ChooseCity.class);
		intent.putExtras(activity.getIntent());
		activity.startActivity(intent);
		activity.finish();
	}
}
