package com.solrarel.polaris.domain.requestbody

/** The gallery's uploaded pictures, sent to be tagged. */
class GalleryImageTagEntity(val imageItems: List<ImageItem>)

/** A picture on the server (imgId, imgKey its address) and the capture sequence's picture it is (resourceId). */
class ImageItem(val resourceId: String, val imgKey: String, val imgId: String)
