package uk.co.deanwild.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Stand-in for MaterialShowcaseView's Target (library not served on Maven Central): where the
 * showcased thing is, in window coordinates.
 */
public interface Target {

    Point getPoint();

    Rect getBounds();
}
