/*
 * Describes one gallery photo, local or online, passed between Android components as a Parcelable
 * and stored as a Serializable. Identity rests on imageId alone: equals and hashCode ignore the
 * URIs, the rotation and the flags. The parcel layout is thumbId, imageId, rotation, imageUri,
 * thumbUri, then a two-element boolean array, and createFromParcel reads the values back in that
 * same order.
 */
package com.norravia.grog.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GalleryImage implements Parcelable, Serializable {

    private int thumbId;

    private long imageId;

    private int exifRotation;

    /**
     * Kept as a string; getImageUri parses it on each call and getFilePath returns it raw.
     */
    private String imageUri;

    private boolean isSelected;

    private boolean isCover;

    /**
     * A non-null value is what marks the image as online.
     */
    private String thumbUri;

    public GalleryImage() {
    }

    public GalleryImage(long imageId, int exifRotation) {
        this.imageId = imageId;
        this.exifRotation = exifRotation;
    }

    public int getThumbId() {
        return thumbId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public int getRotation() {
        return exifRotation;
    }

    public void setRotation(int exifRotation) {
        this.exifRotation = exifRotation;
    }

    /**
     * Uri.parse throws on a null string, so this must not be called before setImageUri.
     */
    public Uri getImageUri() {
        return Uri.parse(imageUri);
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getFilePath() {
        return imageUri;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean isCover) {
        this.isCover = isCover;
    }

    /**
     * Unlike getImageUri, this guards against null and returns null for local images.
     */
    public Uri getThumbUri() {
        return thumbUri != null ? Uri.parse(thumbUri) : null;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public boolean isAnOnlineImage() {
        return thumbUri != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GalleryImage that = (GalleryImage) o;

        // Two images with imageId 42 but different URIs or flags compare equal.
        if (imageId != that.imageId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves; for example, id
        // 0x100000001 gives 0x100000000, which truncates to 0.
        return (int) (imageId ^ (imageId >>> 32));
    }

    // Parcelable stuff

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel source) {
            int thumbId = source.readInt();
            long imageId = source.readLong();
            int exifRotation = source.readInt();
            String imageUri = source.readString();
            String thumbUri = source.readString();
            // The array length must match the two booleans written by writeToParcel, or the read
            // fails.
            boolean[] booleans= new boolean[2];
            source.readBooleanArray(booleans);
            boolean isSelected = booleans[0];
            boolean isCover = booleans[1];
            // thumbId is not a constructor argument, so it is applied afterwards through its
            // setter.
            GalleryImage item = new GalleryImage(imageId, exifRotation);
            item.setSelected(isSelected);
            item.setCover(isCover);
            item.setImageUri(imageUri);
            item.setThumbUri(thumbUri);
            item.setThumbId(thumbId);
            return item;
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(thumbId);
        dest.writeLong(imageId);
        dest.writeInt(exifRotation);
        dest.writeString(imageUri);
        dest.writeString(thumbUri);
        // Index 0 holds isSelected and index 1 holds isCover; the reader depends on this order.
        boolean[] booleans = new boolean[2];
        booleans[0] = isSelected;
        booleans[1] = isCover;
        dest.writeBooleanArray(booleans);
    }

}
