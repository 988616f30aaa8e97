package com.norravia.olx.activity.post;

import android.content.DialogInterface;

/**
 * OK on the "video uploaded" dialog closes the screen.
 */
class UploadedDialogListener implements DialogInterface.OnClickListener {

	private final AddVideo video;

	UploadedDialogListener(AddVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		video.finish();
	}
}
