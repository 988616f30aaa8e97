/*
 * Android's Parcel machinery calls these two methods to restore EditLocationParams, alone or in
 * typed arrays, after they cross an Intent or Bundle.
 */
package com.norravia.olx.generated.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of EditLocationParams: rebuilds one from its Parcel constructor.
 */
public class EditLocationParamsCreator implements Parcelable.Creator<EditLocationParams> {

    @Override
    public EditLocationParams createFromParcel(Parcel in) {
        return new EditLocationParams(in);
    }

    @Override
    public EditLocationParams[] newArray(int size) {
        // Slots start null; the caller fills them.
        return new EditLocationParams[size];
    }
}
