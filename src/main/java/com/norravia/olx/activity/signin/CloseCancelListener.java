package com.norravia.olx.activity.signin;

import android.content.DialogInterface;

/**
 * No on "close this listing?": the ad stays.
 */
class CloseCancelListener implements DialogInterface.OnClickListener {

	private final Profile profile;

	CloseCancelListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
