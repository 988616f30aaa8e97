/*
 * Hooks a scale gesture detector to the view's touches and keeps one matrix and the current scale
 * across pinches.
 */
package zoom;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Pinching an image view zooms its picture (between its own size and four times it) about the fingers. */
public class ZoomAttacher {

    private final Matrix matrix = new Matrix();
    private float scale = 1f;

    public ZoomAttacher(ImageView view) {
        ScaleGestureDetector detector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Clamps the scale to 1..4. At scale 3, a factor of 1.5 gives 4.5, which is
                // clamped to 4, so the matrix is scaled by 4/3.
                float next = Math.max(1f, Math.min(4f, scale * gesture.getScaleFactor()));
                // On the first pinch the matrix starts from the one the old scale type produced,
                // so the picture does not jump when the type becomes MATRIX.
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(view.getImageMatrix());
                }
                matrix.postScale(next / scale, next / scale, gesture.getFocusX(), gesture.getFocusY());
                scale = next;
                view.setScaleType(ImageView.ScaleType.MATRIX);
                view.setImageMatrix(matrix);
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
}
