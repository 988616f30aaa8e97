package com.norravia.olx.activity.post;

import android.app.Activity;
import android.view.View;

/**
 * Cancel on the camera screen: leaves without a picture.
 */
class CancelCaptureListener implements View.OnClickListener {

	private final CameraView cameraView;

	CancelCaptureListener(CameraView cameraView) {
		this.cameraView = cameraView;
	}

	@Override
	public void onClick(View v) {
		cameraView.setResult(Activity.RESULT_CANCELED);
		cameraView.finish();
	}
}
