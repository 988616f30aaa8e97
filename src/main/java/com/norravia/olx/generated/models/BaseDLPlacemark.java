/*
 * Holds a placemark's address and its latitude and longitude, each wrapped in a Property, and
 * carries them through an Android Parcel. writeToParcel and the Parcel constructor handle the same
 * three fields in the same order: address, latitude, longitude. describe renders one "name: value"
 * line per field.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLPlacemark extends Model {

	private Property<String> address;
	private Property<Double> latitude;
	private Property<Double> longitude;
	
	public BaseDLPlacemark() {
		address = new Property<String>();
		latitude = new Property<Double>();
		longitude = new Property<Double>();
	}

	@Override
	public final String describe() {
		String description = "";
		description += "address: " + address.get() + "\n";
		description += "latitude: " + latitude.get().doubleValue() + "\n";
		description += "longitude: " + longitude.get().doubleValue() + "\n";
		return description;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(address.get());
		// A null coordinate is written as 0, so it comes back from the Parcel constructor as 0.0
		// rather than null.
		out.writeDouble(latitude.get() == null ? 0 : latitude.get());
		out.writeDouble(longitude.get() == null ? 0 : longitude.get());
	}
	
	protected BaseDLPlacemark(Parcel in) {
		// Runs the no-argument constructor first so the Property wrappers exist before set is
		// called on them.
		this();
		this.address.set(in.readString());
		this.latitude.set(in.readDouble());
		this.longitude.set(in.readDouble());
	}
	

}
