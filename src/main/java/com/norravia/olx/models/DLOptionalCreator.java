package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLOptional: rebuilds one from its Parcel constructor.
 */
public class DLOptionalCreator implements Parcelable.Creator<DLOptional> {

    @Override
    public DLOptional createFromParcel(Parcel in) {
        return new DLOptional(in);
    }

    @Override
    public DLOptional[] newArray(int size) {
        return new DLOptional[size];
    }
}
