package com.norravia.olx.activity;

import android.view.View;

/**
 * "Choose location" in the location dialog: opens the country, state and city chooser.
 */
class ManualLocationButtonListener implements View.OnClickListener {

	private final Main main;

	ManualLocationButtonListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.dismissDialog(1);
		main.startManualLocation();
	}
}
