package com.norravia.olx.model;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

import hr.taltevio.ui.image.BitmapDecoder;

/**
 * A photo attached to a new ad, by its file path.
 */
public class AdImage implements Serializable {

    static final int THUMBNAIL_SIDE = 120;

    private final String path;

    public AdImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The photo as a thumbnail, null when the file can't be read.
     */
    public Bitmap getBitmap() {
        return path == null ? null : BitmapDecoder.decodeScaled(new File(path), THUMBNAIL_SIDE);
    }
}
