/*
 * Zooms the image with a pinch gesture, keeping its own matrix and the running zoom in saveScale.
 * Every touch goes to the scale detector and is consumed, so the view handles no other gestures
 * itself.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that zooms with a pinch between 1x and 3x around the pinch focus. getSaveScale is the
 * current zoom; ImagesViewPager lets a zoomed image keep horizontal drags.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float saveScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The clamped zoom is turned back into the factor actually applied. Example: zoom
                // 2.5 and factor 1.4 give 3.5, which is clamped to 3, so the factor becomes 1.2.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * factor));
                factor = newScale / saveScale;
                saveScale = newScale;
                // On the first pinch the matrix starts from the one the current scale type
                // produced, so the image does not jump when the view switches to MATRIX.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public float getSaveScale() {
        return saveScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
