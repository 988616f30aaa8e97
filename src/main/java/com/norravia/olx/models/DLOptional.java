/*
 * Concrete optional-field model that inherits all state and parcel reading from BaseDLOptional and
 * exposes a DLOptionalCreator as CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLOptional;

public class DLOptional extends BaseDLOptional {

	public DLOptional() {
		super();
	}

	public DLOptional(Parcel parcel) {
		super(parcel);
	}
	
	public static final Parcelable.Creator<DLOptional> CREATOR = new DLOptionalCreator();
    
}
