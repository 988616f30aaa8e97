package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLItem: rebuilds one from its Parcel constructor.
 */
public class DLItemCreator implements Parcelable.Creator<DLItem> {

    @Override
    public DLItem createFromParcel(Parcel in) {
        return new DLItem(in);
    }

    @Override
    public DLItem[] newArray(int size) {
        return new DLItem[size];
    }
}
