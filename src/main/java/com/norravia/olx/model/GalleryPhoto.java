/*
 * Gallery entry for one image file. The constructor reads the file's EXIF orientation once and
 * stores it as a rotation in degrees. getBitmap decodes the file through BitmapDecoder,
 * downsampled to fit 800 by 600, and then rotates it by that amount. Two photos are equal when
 * their files have the same absolute path.
 */
package com.norravia.olx.model;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Parcel;

import com.norravia.olx.LeChuckApplication;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapDecoder;

public class GalleryPhoto extends GalleryItem {
    private final static int MAX_WIDTH = 800;
    private final static int MAX_HEIGHT = 600;

    private final File imageFile;
    private int rotation;

    public GalleryPhoto(File imageFile) {
        this.imageFile = imageFile;
        rotation = 0;
        getRotation(imageFile);
    }

    /**
     * Maps the 90, 180 and 270 degree EXIF orientations to those degrees. Any other orientation, a
     * missing tag or an unreadable file leaves rotation at 0.
     */
    private void getRotation(File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            }

            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            }

            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (IOException e) {
            return;
        }
    }

    public int getRotation(){
        return rotation;
    }

    /**
     * Restores only the file; rotation keeps its default of 0.
     */
    protected GalleryPhoto(Parcel in) {
        imageFile = (File) in.readSerializable();
    }

    @Override
    public boolean isAlbum() {
        return false;
    }

    public String getImagePath() {
        return imageFile.getAbsolutePath();
    }

    public File getFile(){
        return imageFile;
    }

    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        GalleryPhoto that = (GalleryPhoto) o;
        // Compares absolute paths, so a relative and an absolute File that name the same file
        // still match.
        return imageFile != null ? imageFile.getAbsolutePath().equals(that.imageFile.getAbsolutePath()) : that.imageFile == null;
    }

    @Override
    public int hashCode(){
        return imageFile != null ? imageFile.getAbsolutePath().hashCode() : 0;
    }

    public Bitmap getBitmap(){
        Bitmap bmp = BitmapDecoder.decodeSampledFile(imageFile.getPath(), MAX_WIDTH, MAX_HEIGHT);
        return BitmapDecoder.rotateBitmap(LeChuckApplication.getAppContext(), rotation, bmp);
    }
}
