/*
 * Holds an image record of seventeen Property values, some Integers and the rest Strings.
 * writeToParcel and the Parcel constructor walk the same seventeen fields in the same order, so
 * adding, removing or reordering one means editing both. describe prints each field as a "name:
 * value" line. Unlike the Integer sizes, smallThumbWidth and smallThumbHeight are typed as String
 * throughout.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLImage extends Model {
    @Override
    public final String describe() {
        StringBuilder result = new StringBuilder("");
            // Each intValue call unboxes an Integer property, so itemId, width, height,
            // originalWidth, originalHeight, fileSize and displayOrder must all be set; unset
            // String fields print "null".
            result.append("itemId: ").append(itemId.get().intValue()).append("\n");
            result.append("url: ").append(url.get()).append("\n");
            result.append("fileName: ").append(fileName.get()).append("\n");
            result.append("filePath: ").append(filePath.get()).append("\n");
            result.append("width: ").append(width.get().intValue()).append("\n");
            result.append("height: ").append(height.get().intValue()).append("\n");
            result.append("originalWidth: ").append(originalWidth.get().intValue()).append("\n");
            result.append("originalHeight: ").append(originalHeight.get().intValue()).append("\n");
            result.append("text: ").append(text.get()).append("\n");
            result.append("thumbUrl: ").append(thumbUrl.get()).append("\n");
            result.append("thumbFileName: ").append(thumbFileName.get()).append("\n");
            result.append("smallThumbUrl: ").append(smallThumbUrl.get()).append("\n");
            // These two are Strings, so they are appended as they are, with no unboxing.
            result.append("smallThumbWidth: ").append(smallThumbWidth.get()).append("\n");
            result.append("smallThumbHeight: ").append(smallThumbHeight.get()).append("\n");
            result.append("fileSize: ").append(fileSize.get().intValue()).append("\n");
            result.append("icon: ").append(icon.get()).append("\n");
            result.append("displayOrder: ").append(displayOrder.get().intValue()).append("\n");

        return result.toString();
    }

    private Property<Integer> itemId = new Property<Integer>();
    private Property<String> url = new Property<String>();
    private Property<String> fileName = new Property<String>();
    private Property<String> filePath = new Property<String>();
    private Property<Integer> width = new Property<Integer>();
    private Property<Integer> height = new Property<Integer>();
    private Property<Integer> originalWidth = new Property<Integer>();
    private Property<Integer> originalHeight = new Property<Integer>();
    private Property<String> text = new Property<String>();
    private Property<String> thumbUrl = new Property<String>();
    private Property<String> thumbFileName = new Property<String>();
    private Property<String> smallThumbUrl = new Property<String>();
    /**
     * Stored as String, not Integer, so they go through writeString and readString in the Parcel.
     */
    private Property<String> smallThumbWidth = new Property<String>();
    private Property<String> smallThumbHeight = new Property<String>();
    private Property<Integer> fileSize = new Property<Integer>();
    private Property<String> icon = new Property<String>();
    private Property<Integer> displayOrder = new Property<Integer>();

    public BaseDLImage(){
    	super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each null Integer is written as 0; for example, an unset width comes back from the
        // Parcel as 0. Strings keep null through writeString and readString.
        dest.writeInt(itemId.get() == null ? 0 : itemId.get());
        dest.writeString(url.get());
        dest.writeString(fileName.get());
        dest.writeString(filePath.get());
        dest.writeInt(width.get() == null ? 0 : width.get());
        dest.writeInt(height.get() == null ? 0 : height.get());
        dest.writeInt(originalWidth.get() == null ? 0 : originalWidth.get());
        dest.writeInt(originalHeight.get() == null ? 0 : originalHeight.get());
        dest.writeString(text.get());
        dest.writeString(thumbUrl.get());
        dest.writeString(thumbFileName.get());
        dest.writeString(smallThumbUrl.get());
        dest.writeString(smallThumbWidth.get());
        dest.writeString(smallThumbHeight.get());
        // fileSize, and displayOrder below, follow the same null-to-0 rule.
        dest.writeInt(fileSize.get() == null ? 0 : fileSize.get());
        dest.writeString(icon.get());
        dest.writeInt(displayOrder.get() == null ? 0 : displayOrder.get());
    }

    /**
     * Reads follow writeToParcel field for field; one read of the wrong kind, such as readInt
     * where a string was written, misaligns everything after it.
     */
    protected BaseDLImage(Parcel in) {
        this();
        itemId.set(in.readInt());
        url.set(in.readString());
        fileName.set(in.readString());
        filePath.set(in.readString());
        // width and height are read straight after the three strings url, fileName and filePath,
        // matching the write order.
        width.set(in.readInt());
        height.set(in.readInt());
        originalWidth.set(in.readInt());
        originalHeight.set(in.readInt());
        text.set(in.readString());
        thumbUrl.set(in.readString());
        thumbFileName.set(in.readString());
        smallThumbUrl.set(in.readString());
        smallThumbWidth.set(in.readString());
        smallThumbHeight.set(in.readString());
        fileSize.set(in.readInt());
        icon.set(in.readString());
        displayOrder.set(in.readInt());
    }
}
