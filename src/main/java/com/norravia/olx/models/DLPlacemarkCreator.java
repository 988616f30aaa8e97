package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLPlacemark: rebuilds one from its Parcel constructor.
 */
public class DLPlacemarkCreator implements Parcelable.Creator<DLPlacemark> {

    @Override
    public DLPlacemark createFromParcel(Parcel in) {
        return new DLPlacemark(in);
    }

    @Override
    public DLPlacemark[] newArray(int size) {
        return new DLPlacemark[size];
    }
}
