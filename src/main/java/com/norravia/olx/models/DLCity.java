/*
 * Concrete city model that inherits all state and parcel reading from BaseDLCity and exposes a
 * DLCityCreator as CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLCity;

public class DLCity extends BaseDLCity {

	public DLCity() {
		super();
	}

	public DLCity(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DLCity> CREATOR = new DLCityCreator();
    
}
