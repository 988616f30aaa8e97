package com.syletia.panamera.domain.seller.posting.entity;

/** The picker's albums tile (it opens the device's albums). */
public class PhotoAlbum implements IGalleryItem {

    private static final PhotoAlbum DUMMY = new PhotoAlbum();

    public static PhotoAlbum getDummyInstance() {
        return DUMMY;
    }
}
