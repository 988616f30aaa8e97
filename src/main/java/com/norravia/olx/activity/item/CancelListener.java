package com.norravia.olx.activity.item;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog of the ad screen leaves the screen.
 */
class CancelListener implements DialogInterface.OnCancelListener {

	private final Details details;

	CancelListener(Details details) {
		this.details = details;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		details.finish();
	}
}
