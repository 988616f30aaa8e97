package com.norravia.olx.activity.post;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norravia.olx.R;

/**
 * The share dialog of a posted ad: 0 posts it to the Facebook feed, 1 opens a tweet of it, 2 hands
 * it to any app that shares text.
 */
class CongratulationsShareListener implements DialogInterface.OnClickListener {

	private final Congratulations activity;

	CongratulationsShareListener(Congratulations activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = activity.getString(R.string.Check_out_my_ad_s, activity.title == null ? "" : activity.title);
		switch (which) {
		case 0:
			Bundle bundle = new Bundle();
			bundle.putString("name", activity.title);
			bundle.putString("description", text);
			activity.facebookHelper.postMessage(bundle);
			break;
		case 1:
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
			} catch (ActivityNotFoundException e) {
				// no browser on the device
			}
			break;
		default:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, text);
			activity.startActivity(Intent.createChooser(send, activity.getString(R.string.Share)));
			break;
		}
	}
}
