/*
 * Concrete state model that inherits all state and parcel reading from BaseDLState and exposes a
 * DLStateCreator as CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLState;

public class DLState extends BaseDLState {
	
	public DLState() {
		super();
	}

	public DLState(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DLState> CREATOR = new DLStateCreator();

}
