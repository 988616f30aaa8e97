package imageurl

import android.content.Context

/**
 * The address of an ad's picture at the size a screen shows it in. The backend keeps one copy of each picture, so
 * every size is the picture's own address.
 */
object ImageUrlHelper {

    enum class Size { GALLERY, ITEM_PAGE }

    @JvmStatic
    fun resolveUrl(url: String, size: Size, context: Context): String = url
}
