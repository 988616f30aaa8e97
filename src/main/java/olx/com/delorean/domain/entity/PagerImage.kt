package olx.com.delorean.domain.entity

import java.io.Serializable

/**
 * A picture of a gallery: its address (or a local file's path), a smaller copy shown while it loads (none by default),
 * and the texts shown with it.
 */
open class PagerImage @JvmOverloads constructor(
    val imageUrl: String?,
    val isLocalImage: Boolean,
    val placeholderUrl: String? = null,
    val imageTitle: String? = null,
    val imageDescription: String? = null
) : Serializable {

    /** An ad's picture in its gallery: the small and gallery sizes' addresses, and the part of the car it shows. */
    constructor(smallItemUrl: String?, galleryUrl: String?, componentId: String?, componentName: String?) :
        this(galleryUrl, false, smallItemUrl, componentId, componentName)

    open val imageLabel: String?
        get() = null
}
