/*
 * Base for gallery entries: keeps the parent album, settable only within the package, and makes
 * subclasses report whether they are albums.
 */
package com.norravia.olx.model;

import java.io.Serializable;

public abstract class GalleryItem implements Serializable {
    private GalleryAlbum parent;

    void setParent(GalleryAlbum parent) {
        this.parent = parent;
    }

    public GalleryAlbum getParent() {
        return parent;
    }

    abstract public boolean isAlbum();
}
