/*
 * Concrete placemark model that inherits all state and parcel reading from BaseDLPlacemark and
 * exposes a DLPlacemarkCreator as CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLPlacemark;

public class DLPlacemark extends BaseDLPlacemark {

	public DLPlacemark() {
		super();
	}

	public DLPlacemark(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DLPlacemark> CREATOR = new DLPlacemarkCreator();
    
}
