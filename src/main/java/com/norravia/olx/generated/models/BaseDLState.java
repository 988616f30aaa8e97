/*
 * Holds a state's numeric id, name and abbreviation in Property wrappers and carries them through
 * an Android Parcel. writeToParcel and the Parcel constructor use the same field order: itemId,
 * name, abbreviation. describe prints one "name: value" line per field.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLState extends Model {

	private Property<Integer> itemId;
	private Property<String> name;
	private Property<String> abbreviation;
	
	public BaseDLState() {
		itemId = new Property<Integer>();
		name = new Property<String>();
		abbreviation = new Property<String>();
	}

	@Override
	public final String describe() {
		String description = "";
		description += "itemId: " + itemId.get().intValue() + "\n";
		description += "name: " + name.get() + "\n";
		description += "abbreviation: " + abbreviation.get() + "\n";
		return description;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null id is written as 0, so an unset id reads back as 0 and not null.
		out.writeInt(itemId.get() == null ? 0 : itemId.get());
		out.writeString(name.get());
		out.writeString(abbreviation.get());
	}
	
	protected BaseDLState(Parcel in) {
		// Builds the empty Property wrappers before the Parcel values are set into them.
		this();
		this.itemId.set(in.readInt());
		this.name.set(in.readString());
		this.abbreviation.set(in.readString());
	}
	

}
