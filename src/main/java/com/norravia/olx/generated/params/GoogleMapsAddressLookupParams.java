/*
 * Builds an address lookup request with a search text and an output format that defaults to
 * "json". Both values are returned from getHeaders under the keys "q" and "output", and
 * getQueryParams returns an empty map. The Parcel round trip writes and reads search first, then
 * output.
 */
package com.norravia.olx.generated.params;

import android.os.Parcel;
import android.os.Parcelable;

import hr.taltevio.data.core.Params;
import hr.taltevio.data.owner.Owner;
import hr.taltevio.data.property.Property;

import java.util.HashMap;

public class GoogleMapsAddressLookupParams extends Params {

	private Property<String> search;
	private Property<String> output;
	public GoogleMapsAddressLookupParams() {
		setOwner(new Owner());
		search = new Property<String>();
		output = new Property<String>();
		// The default is already passed through encode when stored. getHeaders passes it through
		// encode a second time.
		output.set(getOwner().encode("json"));
	}
	
	public final void setSearch(String search) {
		this.search.set(search);
	}
	private String getSearch() {
		return search.get();
	}
	private String getOutput() {
		return output.get();
	}
	
	@Override
	public final String describe() {
		String description = "";
		description += "search: " + getSearch() + "\n";
		description += "output: " + getOutput() + "\n";
		return description;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(search.get());
		out.writeString(output.get());
	}
	
	protected GoogleMapsAddressLookupParams(Parcel in) {
		// The no-argument constructor sets the default output first; the value read from the
		// Parcel then replaces it.
		this();
		search.set(in.readString());
		output.set(in.readString());
	}
	
	public static final Parcelable.Creator<GoogleMapsAddressLookupParams> CREATOR = new GoogleMapsAddressLookupParamsCreator();

	@Override
	public final HashMap<String, String> getQueryParams() {
		HashMap<String, String> result = new HashMap<String, String>();
		return result;
	}

	@Override
	public final HashMap<String, String> getHeaders() {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("q", getOwner().encode(getSearch()));
		result.put("output", getOwner().encode(getOutput()));
		return result;
	}
	
}
