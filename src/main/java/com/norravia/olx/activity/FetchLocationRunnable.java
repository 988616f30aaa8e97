package com.norravia.olx.activity;

import android.widget.SeekBar;

import com.norravia.olx.R;
import com.norravia.olx.smaug.AppConfig;

/**
 * Reads the saved location off the UI thread; then, on the UI thread, labels it, sets up the
 * distance slider (moving it narrows or widens the search around the location) and starts loading
 * the first page.
 */
class FetchLocationRunnable implements Runnable {

	private final Listings listings;

	FetchLocationRunnable(Listings listings) {
		this.listings = listings;
	}

	@Override
	public void run() {
		listings.locationModel = AppConfig.getSavedLocation(listings);
		listings.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listings.isFinishing()) {
					return;
				}
				listings.initDistanceLabels();
				listings.distanceSeekBar = (SeekBar) listings.findViewById(R.id.distanceSeekBar);
				listings.distanceSeekBar.setMax(8);
				listings.distanceSeekBar.setProgress(0);
				listings.distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (listings.locationModel != null) {
							listings.updateLocationLabel(progress);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int position = seekBar.getProgress();
						// 0 is the location itself, 8 its entire country
						Listings.listingModel.setDistance(position == 8 ? -1 : listings.distanceLabels.get(position));
						listings.reloadListings();
					}
				});
				if (listings.locationModel != null) {
					Listings.listingModel.setLocation(listings.locationModel);
					Listings.listingModel.setDistance(0);
					listings.updateLocationLabel(0);
				} else {
					listings.distanceSeekBar.setProgress(8);
					listings.updateLocationLabel(8);
				}
				listings.reloadListings();
			}
		});
	}
}
