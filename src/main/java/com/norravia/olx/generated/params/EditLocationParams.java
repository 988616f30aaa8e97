/*
 * Collects the request values for editing a location: a numeric id, an address, and latitude and
 * longitude kept as text. getQueryParams sends the address and both coordinates, and getHeaders
 * sends the id, with each value passed through the Owner's encode. writeToParcel and the Parcel
 * constructor use the same order: id, address, latitude, longitude.
 */
package com.norravia.olx.generated.params;

import android.os.Parcel;
import android.os.Parcelable;

import hr.taltevio.data.core.Params;
import hr.taltevio.data.owner.Owner;
import hr.taltevio.data.property.Property;

import java.util.HashMap;

public class EditLocationParams extends Params {

	private Property<Long> id;
	private Property<String> address;
	private Property<String> latitude;
	private Property<String> longitude;
	public EditLocationParams() {
		// Every instance gets its own Owner, and the encode calls in getQueryParams and getHeaders
		// go through it.
		setOwner(new Owner());
		id = new Property<Long>();
		address = new Property<String>();
		latitude = new Property<String>();
		longitude = new Property<String>();
	}
	
	private long getId() {
		// Unboxes the Long, so setId must be called before describe or getHeaders; otherwise this
		// throws NullPointerException.
		return id.get();
	}
	private String getAddress() {
		return address.get();
	}
	private String getLatitude() {
		return latitude.get();
	}
	private String getLongitude() {
		return longitude.get();
	}
	public final void setId(long id) {
		this.id.set(id);
	}
	public final void setAddress(String address) {
		this.address.set(address);
	}
	public final void setLatitude(String latitude) {
		this.latitude.set(latitude);
	}
	public final void setLongitude(String longitude) {
		this.longitude.set(longitude);
	}
	
	@Override
	public final String describe() {
		String description = "";
		description += "id: " + getId() + "\n";
		description += "address: " + getAddress() + "\n";
		description += "latitude: " + getLatitude() + "\n";
		description += "longitude: " + getLongitude() + "\n";
		return description;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Also unboxes the id, so a Parcel can only be written after setId has been called.
		out.writeLong(id.get());
		out.writeString(address.get());
		out.writeString(latitude.get());
		out.writeString(longitude.get());
	}
	
	protected EditLocationParams(Parcel in) {
		// Calls the no-argument constructor first so the Owner and the Property wrappers exist
		// before the Parcel values are stored.
		this();
		id.set(in.readLong());
		address.set(in.readString());
		latitude.set(in.readString());
		longitude.set(in.readString());
	}
	
	public static final Parcelable.Creator<EditLocationParams> CREATOR = new EditLocationParamsCreator();

	@Override
	public final HashMap<String, String> getQueryParams() {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("address", getOwner().encode(getAddress()));
		result.put("latitude", getOwner().encode(getLatitude()));
		result.put("longitude", getOwner().encode(getLongitude()));
		return result;
	}

	@Override
	public final HashMap<String, String> getHeaders() {
		HashMap<String, String> result = new HashMap<String, String>();
		// The id is the single header and is passed to encode as a long.
		result.put("id", getOwner().encode(getId()));
		return result;
	}
	
}
