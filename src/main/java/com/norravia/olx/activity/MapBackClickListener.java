package com.norravia.olx.activity;

import android.view.View;

/**
 * "View ad" on the map header: back to the ad.
 */
class MapBackClickListener implements View.OnClickListener {

	private final DetailsMapActivity activity;

	MapBackClickListener(DetailsMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
