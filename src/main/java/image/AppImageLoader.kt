package image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Shows a picture (a URL, a path or a content Uri) in a view through Glide, with the given options. */
class AppImageLoader {

    fun displayImage(model: Any?, view: ImageView, options: RequestOptions) {
        Glide.with(view).load(model).apply(options).into(view)
    }

    companion object {
        private val instance = AppImageLoader()

        fun getInstance() = instance
    }
}
