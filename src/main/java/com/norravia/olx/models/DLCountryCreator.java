package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLCountry: rebuilds one from its Parcel constructor.
 */
public class DLCountryCreator implements Parcelable.Creator<DLCountry> {

    @Override
    public DLCountry createFromParcel(Parcel in) {
        return new DLCountry(in);
    }

    @Override
    public DLCountry[] newArray(int size) {
        return new DLCountry[size];
    }
}
