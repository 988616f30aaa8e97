package com.norravia.olx.activity.post;

import android.location.Location;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.util.GpsLocation.LocationResult;

/**
 * The device fix for the ad's location: resolved to its city off the UI thread and put on the ad;
 * without a fix or a city the user is told to choose by hand.
 */
class ChooseLocationGpsResult extends LocationResult {

	private final ChooseLocation activity;

	ChooseLocationGpsResult(ChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public void gotLocation(final Location location) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AdLocation resolved = location == null ? null
						: AppConfig.resolveGpsLocation(activity, location.getLatitude(), location.getLongitude());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.loadingDialog3 != null && activity.loadingDialog3.isShowing()) {
							activity.loadingDialog3.dismiss();
						}
						if (resolved != null && Post_ad.adModel != null) {
							Post_ad.adModel.setLocation(resolved);
							activity.currentLocationText.setText(resolved.getDisplayName());
						} else if (!activity.isFinishing()) {
							Toast.makeText(activity, R.string.unable_to_autolocate, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}, "resolving gps location").start();
	}
}
