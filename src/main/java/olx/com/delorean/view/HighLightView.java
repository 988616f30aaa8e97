/*
 * Fills the whole view with a shade and punches a transparent circle or rectangle through it over
 * another view's position. The paint uses a CLEAR transfer mode on a hardware layer, so shapes
 * drawn with it erase the shade instead of painting over it. onDraw stores its canvas in a field
 * that the two shape helpers read, so they only work during a draw pass. The highlighted view's
 * window coordinates are shifted up by the status bar height.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norravia.olx.R;

public class HighLightView extends FrameLayout {

  public enum HighlightShape {
    Circle, Rectangle;
  }

  private View highlightView;
  private final int shadeColor = getResources().getColor(R.color.dialog_shade_background);
  private Paint paint;
  private HighlightShape highlightShape;
  /**
   * Canvas passed to the latest onDraw; the shape helpers draw on this field rather than taking it
   * as a parameter.
   */
  private Canvas canvas;

  public HighLightView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  private boolean hasHighlightView() {
    return highlightView != null;
  }

  private void drawCircleHighlight() {
    if (hasHighlightView()) {
      int[] location = new int[2];
      highlightView.getLocationInWindow(location);

      int statusBarOffset = getStatusBarHeight();
      // For a 100 by 60 view at window (20, 200) with a 24 px bar, the centre is (70, 206) and the
      // radius 50; the halves use integer division.
      float cx = (highlightView.getWidth() / 2) + location[0];
      float cy = (highlightView.getHeight() / 2) + location[1] - statusBarOffset;
      float radius = highlightView.getWidth() / 2;
      canvas.drawCircle(cx, cy, radius, paint);
    }
  }

  private void drawRectHighlight() {
    if (hasHighlightView()) {
      int[] location = new int[2];
      highlightView.getLocationInWindow(location);

      int statusBarOffset = getStatusBarHeight();
      // The rectangle spans the view's window bounds, with top and bottom both moved up by the
      // status bar height.
      float left = location[0];
      float right = left + highlightView.getWidth();
      float top = location[1] - statusBarOffset;
      float bottom = top + highlightView.getHeight();
      canvas.drawRect(left, top, right, bottom , paint);
    }
  }

  private void initPaint() {
    // A FrameLayout skips onDraw by default, so drawing must be enabled; the hardware layer lets
    // the CLEAR paint leave transparent pixels rather than black ones.
    setWillNotDraw(false);
    setLayerType(LAYER_TYPE_HARDWARE,null);
    paint = new Paint();
    PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    paint.setXfermode(porterDuffXfermode);
  }
  public int getStatusBarHeight() {
    // From API 23 the top stable inset of the root window is used; older versions look up the
    // platform status_bar_height dimension and return 0 when it is absent.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return getRootWindowInsets().getStableInsetTop();
    } else {
      int statusBarHeight = 0;
      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId != 0) {
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
      }
      return statusBarHeight;
    }
  }


  @Override protected void onDraw(Canvas canvas) {
    this.canvas = canvas;
    if(canvas != null) {
      // The shade covers the canvas first, then the chosen shape is cleared from it; with no shape
      // set only the shade is drawn.
      canvas.drawColor(shadeColor);

      if(this.highlightShape != null) {
        if(this.highlightShape == HighlightShape.Circle) {
          drawCircleHighlight();
        } else if(this.highlightShape == HighlightShape.Rectangle){
          drawRectHighlight();
        }
      }
    }
  }
  public View getHiglightView() {
    return highlightView;
  }
}
