/*
 * Image loader callback that, once an image has loaded, puts a single-color version into the
 * target view: opaque pixels take the given color and alpha is kept. The other callbacks do
 * nothing, so a failed or cancelled load leaves the view as the loader left it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class TintedImageLoadingListener implements ImageLoadingListener {

    private int color;

    public TintedImageLoadingListener(int color) {
        this.color = color;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    // Shows a copy of the loaded bitmap tinted with the given color
    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {


        Paint paint = new Paint();
        ColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(colorFilter);
        Bitmap bmp = Bitmap.createBitmap(loadedImage);
        // Canvas can draw only into a mutable bitmap, so a mutable ARGB_8888 copy is made, and the
        // tinted image is drawn over that copy at the origin.
        Bitmap mutableBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(mutableBmp);
        canvas.drawBitmap(loadedImage, 0, 0, paint);


        ((ImageView) view).setImageBitmap(mutableBmp);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
