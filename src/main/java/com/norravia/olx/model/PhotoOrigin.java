/*
 * Names where a photo came from, each constant carrying the string returned by getValue.
 */
package com.norravia.olx.model;

public enum PhotoOrigin {
    CAMERA("camera"),
    GALLERY("gallery"),
    GALLERY_PREVIEW("gallery_preview");

    private String value;

    PhotoOrigin(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
