/*
 * Parcels its one field, source, so that a screen can hand it to the places search inside an
 * Intent. The only value written is read back as the only value, so null is kept as null.
 */
package com.syletia.panamera.app.buyers.location.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** What a screen hands the places search (PlacesAutoCompleteActivity): who asks (source). */
public class PlacesAutoCompleteBundle implements Parcelable {

    private final String source;

    public PlacesAutoCompleteBundle(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A single string, written with writeString, so a null source is read back as null.
        out.writeString(source);
    }

    public static final Creator<PlacesAutoCompleteBundle> CREATOR = new Creator<PlacesAutoCompleteBundle>() {
        @Override
        public PlacesAutoCompleteBundle createFromParcel(Parcel in) {
            return new PlacesAutoCompleteBundle(in.readString());
        }

        @Override
        public PlacesAutoCompleteBundle[] newArray(int size) {
            return new PlacesAutoCompleteBundle[size];
        }
    };
}
