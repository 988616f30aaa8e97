package com.norravia.olx.activity.item;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norravia.olx.R;

/**
 * The share dialog of an ad: 0 posts it to the Facebook feed, 1 opens a tweet of it, 2 hands it to
 * any app that shares text.
 */
class ShareOptionListener implements DialogInterface.OnClickListener {

	private final Details details;

	ShareOptionListener(Details details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (details.item == null) {
			return;
		}
		String text = details.getString(R.string.Check_out_this_ad_s, details.item.getTitle());
		switch (which) {
		case 0:
			Bundle params = new Bundle();
			params.putString("name", details.item.getTitle());
			params.putString("description", details.item.getDescription());
			details.facebookHelper.openActiveSessionAndPublish(details, true, params);
			break;
		case 1:
			try {
				details.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
			} catch (ActivityNotFoundException e) {
				// no browser on the device
			}
			break;
		default:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, text);
			details.startActivity(Intent.createChooser(send, details.getString(R.string.Share)));
			break;
		}
	}
}
