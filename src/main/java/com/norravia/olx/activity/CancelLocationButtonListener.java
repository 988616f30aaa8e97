package com.norravia.olx.activity;

import android.view.View;

/**
 * Cancel in the location dialog: closes it and keeps the location; with no location saved yet,
 * home closes.
 */
class CancelLocationButtonListener implements View.OnClickListener {

	private final Main main;

	CancelLocationButtonListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.dismissDialog(1);
		// Home needs a location: without one saved there is nothing to go back to.
		if (main.locationModel == null) {
			main.finish();
		}
	}
}
