package zoom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose picture zooms with a pinch. */
public class ZoomableImageView extends AppCompatImageView {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ZoomAttacher(this);
    }
}
