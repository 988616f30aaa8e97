package kq

import android.widget.ImageView
import com.norravia.olx.R
import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.syletia.panamera.domain.buyers.common.entity.ad.PhotoSize
import com.syletia.panamera.domain.users.common.entity.User
import imageloader.ImageLoader

/** The chat's pictures: an ad's first photo and a user's photo, a placeholder while there is none. */
object ChatImageUtils {

    @JvmStatic
    fun loadAdImage(imageLoader: ImageLoader, view: ImageView, ad: ChatAd) {
        imageLoader.load(ad.image, view, R.drawable.default_product_transparent)
    }

    @JvmStatic
    fun loadUserImage(imageLoader: ImageLoader, view: ImageView, user: User) {
        imageLoader.load(user.getFirstImage(PhotoSize.BIG), view, R.drawable.default_product_transparent)
    }
}
