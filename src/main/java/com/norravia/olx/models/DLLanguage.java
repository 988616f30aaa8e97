/*
 * Concrete language model that inherits all state and parcel reading from BaseDLLanguage and
 * exposes a DLLanguageCreator as its CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLLanguage;

public class DLLanguage extends BaseDLLanguage {
	
	public DLLanguage() {
		super();
	}

	public DLLanguage(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DLLanguage> CREATOR = new DLLanguageCreator();
    
}
