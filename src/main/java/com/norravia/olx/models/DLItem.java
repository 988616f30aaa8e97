/*
 * Concrete item model that inherits all state and parcel reading from BaseDLItem and exposes a
 * DLItemCreator as CREATOR.
 */
package com.norravia.olx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.generated.models.BaseDLItem;

public class DLItem extends BaseDLItem {
	
	public DLItem() {
		super();
	}
	
	public DLItem(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DLItem> CREATOR = new DLItemCreator();
    
}
