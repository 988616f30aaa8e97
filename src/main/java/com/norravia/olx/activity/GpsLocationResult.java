package com.norravia.olx.activity;

import android.location.Location;

import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.util.GpsLocation.LocationResult;

/**
 * The device fix for "locate me": resolved to the city it lies in and saved as the location, then
 * the categories reload and say where the user was located. Without a fix or a city, the manual
 * chooser opens.
 */
class GpsLocationResult extends LocationResult {

	private final Main main;

	GpsLocationResult(Main main) {
		this.main = main;
	}

	@Override
	public void gotLocation(final Location location) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdLocation resolved = null;
				if (location != null) {
					main.lastLocation = location;
					resolved = AppConfig.resolveGpsLocation(main, location.getLatitude(), location.getLongitude());
					if (resolved != null) {
						AppConfig.saveLocation(main, resolved.getCountry(), resolved.getState(), resolved.getCity(), null, null);
					}
				}
				final boolean located = resolved != null;
				main.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (main.progressDialog != null && main.progressDialog.isShowing()) {
							main.progressDialog.dismiss();
						}
						if (located) {
							main.markLocationChanged();
							main.loadCategories();
						} else if (!main.isFinishing()) {
							main.showUnableToLocate();
						}
					}
				});
			}
		}, "resolving gps location").start();
	}
}
