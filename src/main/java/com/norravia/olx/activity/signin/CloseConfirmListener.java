package com.norravia.olx.activity.signin;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.norravia.olx.R;

/**
 * Yes on "close this listing?": closes the selected ad off the UI thread.
 */
class CloseConfirmListener implements DialogInterface.OnClickListener {

	private final Profile profile;

	CloseConfirmListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		profile.progressDialog = ProgressDialog.show(profile, profile.getString(R.string.app_name),
				profile.getString(R.string.Loading), true, false);
		new Thread(profile.listingsTask, "closing listing").start();
	}
}
