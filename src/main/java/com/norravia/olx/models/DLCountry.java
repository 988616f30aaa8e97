/*
 * Concrete country model that inherits all state and parcel reading from BaseDLCountry and exposes
 * a DLCountryCreator as CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLCountry;

public class DLCountry extends BaseDLCountry {

	public DLCountry() {
		super();
	}

	public DLCountry(Parcel parcel) {
		super(parcel);
	}
	
	public static final Parcelable.Creator<DLCountry> CREATOR = new DLCountryCreator();
    
}
