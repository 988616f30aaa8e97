package fullscreen

import android.widget.ImageView
import zoom.ZoomAttacher

/** A picture shown full screen: it zooms with a pinch. */
class FullScreenImageHelper {
    companion object {
        fun attach(imageView: ImageView) {
            ZoomAttacher(imageView)
        }
    }
}
