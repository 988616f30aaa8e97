/*
 * An immutable name and value pair for a filter that can be passed through an Android Parcel, with
 * both strings written and read in name-then-value order.
 */
package com.norravia.olx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterNameValue implements Parcelable {

	private String name;
	private String value;

	public FilterNameValue(String name, String value){
		this.name = name;
		this.value = value;
	}

	/**
	 * Getter for name
	 * @return name of filter
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Getter for value
	 * @return value of filter
	 */
	public final String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
	}

	public static final Parcelable.Creator<FilterNameValue> CREATOR =
			new Parcelable.Creator<FilterNameValue>() {

				@Override
				public FilterNameValue createFromParcel(Parcel source) {
					return new FilterNameValue(source);
				}

				@Override
				public FilterNameValue[] newArray(int size) {
					return new FilterNameValue[size];
				}
			};

	private FilterNameValue(Parcel in){
		// Reads in the same order writeToParcel writes: name first, then value.
		this.name = in.readString();
		this.value = in.readString();
	}

	@Override
	public String toString() {
		// Produces a JSON-style pair with no escaping. For example, name "price" and value "10"
		// give "price": "10", and a null value prints as "null".
		return "\"" + name + "\": \"" + value + "\"";
	}


}
