/*
 * Draws a white, anti-aliased circular arc whose sweep is set from outside through setAngle. The
 * arc's bounding square is fixed in the constructor from dimension resources and the screen width.
 * onDraw draws only the current angle, starting at 0 degrees.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.norravia.olx.R;

import unnamed.DisplayUtils;

public class CircleView extends View {
    private final Paint paint;
    private final RectF arcBounds;

    private float angle;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width comes from the small radius dimension.
        int circleWidth = DisplayUtils.getIntOrDimension(R.dimen.small_material_radius);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(Color.WHITE);
        int doneIconSize = DisplayUtils.getIntOrDimension(R.dimen.done_icon_size);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int doneIconMarginTop = DisplayUtils.getIntOrDimension(R.dimen.posting_done_margin_top);

        // Centred on the full screen width rather than the view's width. For example, a 1080px
        // screen and a 200px icon give left 440 and right 640.
        int left = metrics.widthPixels / 2 - doneIconSize / 2;
        arcBounds = new RectF(left, doneIconMarginTop, left + doneIconSize,
                doneIconSize + doneIconMarginTop);

        angle = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The sweep starts at the 3 o'clock position and runs clockwise for positive angles; 360
        // closes the circle.
        canvas.drawArc(arcBounds, 0, angle, false, paint);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        // Only stores the angle; the change shows once the view is next invalidated.
        this.angle = angle;
    }
}
