/*
 * Lets Android rebuild GoogleMapsAddressLookupParams objects, and arrays of them, read back from a
 * Parcel.
 */
package com.norravia.olx.generated.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of GoogleMapsAddressLookupParams: rebuilds one from its Parcel constructor.
 */
public class GoogleMapsAddressLookupParamsCreator implements Parcelable.Creator<GoogleMapsAddressLookupParams> {

    @Override
    public GoogleMapsAddressLookupParams createFromParcel(Parcel in) {
        // The Parcel constructor must read values in the order writeToParcel wrote them, or the
        // restored object gets shifted fields.
        return new GoogleMapsAddressLookupParams(in);
    }

    @Override
    public GoogleMapsAddressLookupParams[] newArray(int size) {
        return new GoogleMapsAddressLookupParams[size];
    }
}
