package com.norravia.olx.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.norravia.olx.R;
import com.norravia.olx.smaug.AppConfig;

/**
 * "No thanks" on "rate us": with "don't ask again" ticked the dialog is not asked again; otherwise
 * it comes back after the counter runs again.
 */
class RateUsNoThanksListener implements DialogInterface.OnClickListener {

	private final Main main;

	RateUsNoThanksListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CheckBox dontAsk = main.rateUsView == null ? null : (CheckBox) main.rateUsView.findViewById(R.id.rate_dont_ask_again);
		if (dontAsk != null && dontAsk.isChecked()) {
			AppConfig.savePreference(main, AppConfig.RATE_DIALOG_ENABLED, false);
		}
		dialog.dismiss();
	}
}
