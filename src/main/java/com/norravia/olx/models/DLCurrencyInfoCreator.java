package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLCurrencyInfo: rebuilds one from its Parcel constructor.
 */
public class DLCurrencyInfoCreator implements Parcelable.Creator<DLCurrencyInfo> {

    @Override
    public DLCurrencyInfo createFromParcel(Parcel in) {
        return new DLCurrencyInfo(in);
    }

    @Override
    public DLCurrencyInfo[] newArray(int size) {
        return new DLCurrencyInfo[size];
    }
}
