package com.norravia.olx.activity.post;

import android.view.View;

/**
 * The shutter button: takes one picture at a time while the camera is open.
 */
class CreatePhotoListener implements View.OnClickListener {

	private final CameraView cameraView;

	CreatePhotoListener(CameraView cameraView) {
		this.cameraView = cameraView;
	}

	@Override
	public void onClick(View v) {
		if (cameraView.camera != null && !cameraView.isCapturing) {
			cameraView.isCapturing = true;
			cameraView.camera.takePicture(null, null, cameraView.pictureCallback);
		}
	}
}
