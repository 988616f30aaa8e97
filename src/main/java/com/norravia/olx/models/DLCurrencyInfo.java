/*
 * Concrete currency-info model that inherits all state and parcel reading from BaseDLCurrencyInfo
 * and exposes a DLCurrencyInfoCreator as its CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLCurrencyInfo;

public class DLCurrencyInfo extends BaseDLCurrencyInfo {
	
	public DLCurrencyInfo() {
		super();
	}

	public DLCurrencyInfo(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DLCurrencyInfo> CREATOR = new DLCurrencyInfoCreator();
    
}
