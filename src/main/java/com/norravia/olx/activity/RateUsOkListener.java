package com.norravia.olx.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norravia.olx.smaug.AppConfig;

/**
 * OK on "rate us": opens the app's store page; the dialog is not asked again.
 */
class RateUsOkListener implements DialogInterface.OnClickListener {

	private final Main main;

	RateUsOkListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.savePreference(main, AppConfig.RATE_DIALOG_ENABLED, false);
		dialog.dismiss();
		try {
			main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName())));
		} catch (ActivityNotFoundException e) {
			// no store app on the device
		}
	}
}
