package gallery

/** A photo picked from the device's gallery: its media id and its file. */
class GalleryPhoto(val id: Long, val path: String?)
