package com.syletia.panamera.domain.seller.posting.entity;

/** A tile of the posting photo picker's grid: the camera, the albums, or a photo. */
public interface IGalleryItem {
}
