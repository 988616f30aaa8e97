package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLCity: rebuilds one from its Parcel constructor.
 */
public class DLCityCreator implements Parcelable.Creator<DLCity> {

    @Override
    public DLCity createFromParcel(Parcel in) {
        return new DLCity(in);
    }

    @Override
    public DLCity[] newArray(int size) {
        return new DLCity[size];
    }
}
