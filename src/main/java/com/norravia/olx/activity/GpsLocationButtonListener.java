package com.norravia.olx.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.norravia.olx.R;
import com.norravia.olx.util.GpsLocation;
import com.norravia.olx.util.LocationDialogHelper;

/**
 * "Locate me" in the location dialog: asks the device for one fix while a cancellable progress
 * dialog shows; with no location provider on, asks to turn location services on.
 */
class GpsLocationButtonListener implements View.OnClickListener {

	private final Main main;

	GpsLocationButtonListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.dismissDialog(1);
		main.progressDialog = ProgressDialog.show(main, null, main.getString(R.string.Loading), true, true, main);
		main.gpsLocation = new GpsLocation();
		if (!main.gpsLocation.getLocation(main, main.locationResult)) {
			main.progressDialog.dismiss();
			LocationDialogHelper.showEnableLocationServicesDialog(main, main);
		}
	}
}
