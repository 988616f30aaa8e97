package com.norravia.olx.activity;

import android.app.Activity;
import android.view.View;

/**
 * The header's back button: closes the screen.
 */
class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
