package com.norravia.olx.activity.item;

import android.app.Activity;
import android.view.View;

/**
 * Cancel in a form header: leaves without a result.
 */
class CancelClickListener implements View.OnClickListener {

	private final Activity activity;

	CancelClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
