package com.syletia.panamera.domain.seller.posting.entity;

/** The picker's camera tile (it takes a new photo). */
public class CameraItem implements IGalleryItem {
}
