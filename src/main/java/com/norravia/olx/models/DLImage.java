/*
 * Concrete image model that inherits all state and parcel reading from BaseDLImage and exposes a
 * DLImageCreator as CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLImage;

public class DLImage extends BaseDLImage {

	public DLImage() {
		super();
	}

	public DLImage(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DLImage> CREATOR = new DLImageCreator();
    
}
