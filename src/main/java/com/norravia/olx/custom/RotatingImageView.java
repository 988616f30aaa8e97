package com.norravia.olx.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap rotated about its own center by setting an image matrix.
 */
public class RotatingImageView extends ImageView {

	public RotatingImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public RotatingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * <p>
	 * Adds bitmap to ImageView rotating it by given angle around its center.
	 * Angle 0 is an ImageView without rotation (basically setImageBitmap()).
	 * 
	 * @param bmp bitmap to rotate
	 * @param degrees how much to rotate, already set rotation is ignored
	 */
	public final void setRotatedBitmap(final Bitmap bmp, final int degrees) {
		setImageBitmap(bmp);

		// Below API 7 the bitmap is shown without rotation.
		if (Build.VERSION.SDK_INT >= 7) {
			// A new matrix on each call keeps earlier rotations from adding up.
			Matrix matrix = new Matrix();

			int cx = bmp.getWidth() / 2;
			int cy = bmp.getHeight() / 2;
			// setImageMatrix only takes effect with the MATRIX scale type, which also draws the
			// bitmap unscaled.
			setScaleType(ScaleType.MATRIX);
			// The pivot is the bitmap center in whole pixels: 201x100 gives (100, 50).
			matrix.postRotate(degrees, cx, cy);

			setImageMatrix(matrix);
		}
	}
}
