package com.norravia.olx.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * The "change location" dialog: "locate me now" drops the chosen location and looks for the device
 * again; "choose location" opens the city chooser.
 */
class LocationDialogListener implements DialogInterface.OnClickListener {

	private final AroundMeActivity activity;

	LocationDialogListener(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.chosenLocation = null;
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.locateUser();
		} else {
			activity.startManualLocation();
		}
	}
}
