package com.norravia.olx.model;

/**
 * An album of the device gallery, shown as an entry of the photo picker.
 */
public class GalleryAlbum extends GalleryItem {

    @Override
    public boolean isAlbum() {
        return true;
    }
}
