/*
 * Fills a white band with a small V-shaped notch cut into the centre of its top edge, drawn on
 * every onDraw. Its width comes from the screen's pixel width, not the view's measured width, and
 * its height comes from the posting_optional_triangle dimension.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.norravia.olx.R;

import unnamed.DisplayUtils;

public class RectTriangleView extends View {
    public RectTriangleView(Context context) {
        super(context);
    }

    public RectTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
    }

    private void drawTriangle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;

        // Both sizes come from dimension resources via DisplayUtils, as whole pixels.
        int triangleHeight = DisplayUtils.getIntOrDimension(R.dimen.posting_optional_triangle);
        int paddingWidth = DisplayUtils.getIntOrDimension(R.dimen.large_padding);

        int halfWidth = screenWidth / 2;
        // The notch's tip sits a quarter of the band height below the top edge.
        int yArrowPinnedEdge = triangleHeight / 4;

        // Points run clockwise from the top-left corner. With a screen width of 1080, padding 32
        // and height 40, the notch goes from x=508 down to (540, 10) and back up at x=572, then
        // the outline runs along the right edge, the bottom and back up the left side.
        Point a = new Point(0, 0);
        Point b = new Point(halfWidth - paddingWidth, 0);
        Point c = new Point(halfWidth, yArrowPinnedEdge);
        Point d = new Point(halfWidth + paddingWidth, 0);
        Point e = new Point(screenWidth, 0);
        Point f = new Point(screenWidth, triangleHeight);
        Point g = new Point(0, triangleHeight);

        Path wallpath = new Path();
        wallpath.moveTo(a.x, a.y);
        wallpath.lineTo(b.x, b.y);
        wallpath.lineTo(c.x, c.y);
        wallpath.lineTo(d.x, d.y);
        wallpath.lineTo(e.x, e.y);
        wallpath.lineTo(f.x, f.y);
        wallpath.lineTo(g.x, g.y);
        wallpath.lineTo(a.x, a.y);

        wallpath.close();

        canvas.drawPath(wallpath, paint);
    }
}
