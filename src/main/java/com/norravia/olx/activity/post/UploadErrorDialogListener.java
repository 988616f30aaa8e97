package com.norravia.olx.activity.post;

import android.content.DialogInterface;

/**
 * OK on the error dialog removes the loading overlay, so the user can try again.
 */
class UploadErrorDialogListener implements DialogInterface.OnClickListener {

	private final AddVideo video;

	UploadErrorDialogListener(AddVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (video.loadingLayout != null) {
			video.setLoading(false);
		}
	}
}
