/*
 * Full-screen camera preview for taking a photo. The surface holder callbacks drive the camera:
 * surfaceCreated opens it, surfaceChanged sets a 640x480 picture size and restarts the preview,
 * and surfaceDestroyed stops the preview and releases the camera. surfaceCreated must run before
 * surfaceChanged, since the camera is null until then. The cancel and capture buttons pass the
 * activity to their listeners, and pictureCallback is built the same way to handle a taken
 * picture.
 */
package com.norravia.olx.activity.post;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norravia.olx.R;

import java.io.IOException;

public class CameraView extends Activity implements SurfaceHolder.Callback {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	public Camera camera;
	private boolean previewRunning;

	int imageCounter;

	protected boolean isCapturing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

		 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.camera_surface);

		// Defaults to -1 when the caller passes no image counter.
		imageCounter = getIntent().getIntExtra("imageCounter", -1);

        final Button cancelButton = (Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelCaptureListener(this));

       final Button saveButton = (Button)findViewById(R.id.create_photo);
       saveButton.setOnClickListener(new CreatePhotoListener(this));

		surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		// Push buffers are needed for camera preview on older Android versions and are ignored on
		// newer ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	Camera.PictureCallback pictureCallback = new PictureTakenCallback(CameraView.this);

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {

		// The preview is stopped before the parameters change, because the surface can change many
		// times while the preview is running.
		if (previewRunning) {
			camera.stopPreview();
		}
		Camera.Parameters parameters = camera.getParameters();

		parameters.setPictureSize(640, 480);

		camera.setParameters(parameters);
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {

			e.printStackTrace();
		}
		camera.startPreview();
		previewRunning = true;

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		camera = Camera.open();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		camera.stopPreview();
		previewRunning = false;
		// Releasing the camera and clearing the field frees it for other apps; a later
		// surfaceCreated opens it again.
		camera.release();
		camera = null;
	}
}
