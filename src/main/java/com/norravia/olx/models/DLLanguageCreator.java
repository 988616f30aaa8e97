package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DLLanguage: rebuilds one from its Parcel constructor.
 */
public class DLLanguageCreator implements Parcelable.Creator<DLLanguage> {

    @Override
    public DLLanguage createFromParcel(Parcel in) {
        return new DLLanguage(in);
    }

    @Override
    public DLLanguage[] newArray(int size) {
        return new DLLanguage[size];
    }
}
