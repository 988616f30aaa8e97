/*
 * Shows a spinner, rewrites the shared draft's picture list in place on a worker thread, then
 * dismisses the spinner and replaces this screen with the location step. Each rewritten entry
 * points at a cache file named by its index, so entry 2 becomes ad_image_2.jpg.
 */
package com.norravia.olx.activity.post;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.norravia.olx.R;
import com.norravia.olx.model.AdImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import hr.taltevio.ui.image.BitmapLoader;

/**
 * Next on the photo step of a new ad: writes each attached photo, scaled to at most 640 pixels, as
 * a JPEG ready for upload, then moves on to the location step.
 */
class SaveAdTask extends AsyncTask<Void, Void, Void> {

	static final int MAX_DIMENSION = 640;

	private final Post_ad activity;
	private ProgressDialog dialog;

	SaveAdTask(Post_ad activity, byte unused) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Indeterminate and not cancelable, so the user waits until the pictures are written.
		dialog = ProgressDialog.show(activity, null, activity.getString(R.string.Loading), true, false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		List<AdImage> images = Post_ad.adModel.getImages();
		// A null list ends the loop at once.
		for (int i = 0; images != null && i < images.size(); i++) {
			AdImage image = images.get(i);
			if (image.getPath() == null) {
				continue;
			}
			// A picture that cannot be decoded keeps its original entry.
			Bitmap scaled = BitmapLoader.loadScaled(new File(image.getPath()), MAX_DIMENSION);
			if (scaled == null) {
				continue;
			}
			File upload = new File(activity.getCacheDir(), "ad_image_" + i + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(upload);
				// JPEG at quality 85 of 100.
				scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
				// The entry is replaced only once the file is written; if opening the file fails,
				// the entry keeps its original path.
				images.set(i, new AdImage(upload.getPath()));
			} catch (IOException e) {
				// the original photo stays attached
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// No navigation if the user has already left the screen.
		if (!activity.isFinishing()) {
			activity.startActivity(new Intent(activity, ChooseLocation.class));
			activity.finish();
		}
	}
}
