package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLState: rebuilds one from its Parcel constructor.
 */
public class DLStateCreator implements Parcelable.Creator<DLState> {

    @Override
    public DLState createFromParcel(Parcel in) {
        return new DLState(in);
    }

    @Override
    public DLState[] newArray(int size) {
        return new DLState[size];
    }
}
