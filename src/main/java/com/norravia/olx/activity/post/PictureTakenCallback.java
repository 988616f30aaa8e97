package com.norravia.olx.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The taken picture: written as a JPEG to the app's files and returned with its path and the slot
 * counter the caller passed.
 */
class PictureTakenCallback implements Camera.PictureCallback {

	private final CameraView cameraView;

	PictureTakenCallback(CameraView cameraView) {
		this.cameraView = cameraView;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File file = new File(cameraView.getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			Intent result = new Intent();
			result.putExtra("imagePath", file.getPath());
			result.putExtra("imageCounter", cameraView.imageCounter);
			cameraView.setResult(Activity.RESULT_OK, result);
		} catch (IOException e) {
			cameraView.setResult(Activity.RESULT_CANCELED);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		cameraView.isCapturing = false;
		cameraView.finish();
	}
}
