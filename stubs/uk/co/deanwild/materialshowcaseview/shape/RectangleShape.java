/*
 * Draws a padded rectangle of the stored size centred on (x, y); updateTarget takes the target's
 * size.
 */
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

/** Stand-in for MaterialShowcaseView's rectangle highlight (see MaterialShowcaseView). */
public class RectangleShape implements Shape {
    private int width;
    private int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        canvas.drawRect(x - width / 2 - padding, y - height / 2 - padding,
                x + width / 2 + padding, y + height / 2 + padding, paint);
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void updateTarget(Target target) {
        Rect bounds = target.getBounds();
        width = bounds.width();
        height = bounds.height();
    }
}
