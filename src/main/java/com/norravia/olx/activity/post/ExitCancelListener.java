package com.norravia.olx.activity.post;

import android.content.DialogInterface;

/**
 * No on "cancel the upload?": the upload goes on.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

	private final AddVideo video;

	ExitCancelListener(AddVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		video.cancelDialog = null;
	}
}
