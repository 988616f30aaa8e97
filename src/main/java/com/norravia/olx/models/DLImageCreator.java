package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLImage: rebuilds one from its Parcel constructor.
 */
public class DLImageCreator implements Parcelable.Creator<DLImage> {

    @Override
    public DLImage createFromParcel(Parcel in) {
        return new DLImage(in);
    }

    @Override
    public DLImage[] newArray(int size) {
        return new DLImage[size];
    }
}
