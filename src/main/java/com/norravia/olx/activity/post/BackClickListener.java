package com.norravia.olx.activity.post;

import android.app.Activity;
import android.view.View;

/**
 * The header's back button of a posting step: leaves it without a choice.
 */
class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
