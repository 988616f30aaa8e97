/*
 * Draws a stroked arc inside a square of the given size, starting at the top and sweeping
 * clockwise by a settable angle, as a progress indicator. The oval and paint are built lazily on
 * first draw and then reused, so size, stroke width and colour are fixed after construction. Each
 * draw rebuilds the path from the current sweep and shifts it to the drawable's bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ArcProgressDrawable extends Drawable {

    private int size;
    private int strokeWidth;
    private int color;

    private Path arcPath;
    private Paint paint;
    private RectF bounds;

    /**
     * Android measures angles clockwise from three o'clock, so -90 starts the arc at twelve
     * o'clock.
     */
    private float startAngle;
    private float sweepAngle;

    public ArcProgressDrawable(final int size, final int strokeWidth, final int color) {
        this.size = size;
        this.strokeWidth = strokeWidth;
        this.color = color;

        startAngle = -90;
        sweepAngle = 0;
    }

    /**
     * Only stores the value; the arc changes on the next draw, so the caller must trigger a
     * redraw.
     */
    public void setSweepAngle(final float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();

        if (arcPath == null) {
            arcPath = new Path();
        }
        arcPath.reset();
        // The oval is in local coordinates from 0,0, so the offset moves the path to the bounds'
        // top-left corner.
        arcPath.addArc(getOval(), startAngle, sweepAngle);
        arcPath.offset(bounds.left, bounds.top);

        canvas.drawPath(arcPath, getPaint());
    }

    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private RectF getOval() {
        if (bounds == null) {
            // The oval is inset by half the stroke so the stroke stays inside the square; size 100
            // and stroke 10 give an oval from 5 to 95. Integer division rounds down, so stroke 5
            // insets by 2.
            final int halfStroke = strokeWidth / 2;
            bounds = new RectF(halfStroke,
                    halfStroke,
                    getSize() - halfStroke,
                    getSize() - halfStroke);
        }

        return bounds;
    }

    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
        }

        return paint;
    }
}
