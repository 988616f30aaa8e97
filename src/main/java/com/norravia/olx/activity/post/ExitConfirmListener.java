package com.norravia.olx.activity.post;

import android.content.DialogInterface;

/**
 * Yes on "cancel the upload?": stops the running upload and closes the screen.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	private final AddVideo video;

	ExitConfirmListener(AddVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AddVideo.uploadInProgress = false;
		dialog.dismiss();
		video.setLoading(false);
		video.finish();
	}
}
