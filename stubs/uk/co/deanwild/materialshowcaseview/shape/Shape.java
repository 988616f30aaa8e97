package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import uk.co.deanwild.materialshowcaseview.target.Target;

/** Stand-in for MaterialShowcaseView's highlight shape interface (see MaterialShowcaseView). */
public interface Shape {
    void draw(Canvas canvas, Paint paint, int x, int y, int padding);

    int getHeight();

    void updateTarget(Target target);
}
