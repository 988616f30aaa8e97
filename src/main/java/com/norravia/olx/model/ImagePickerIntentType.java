/*
 * Chooses whether an image is picked from the camera or the gallery.
 */
package com.norravia.olx.model;

public enum ImagePickerIntentType {
    CAMERA,
    GALLERY
}
