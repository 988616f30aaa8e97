/*
 * Holds an optional attribute as five String properties and carries them across a Parcel in a
 * fixed order, which the Parcel constructor reads back the same way. describe prints them as
 * "name: value" lines.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLOptional extends Model {
    @Override
    public final String describe() {
        StringBuilder result = new StringBuilder("");
            // Every field is a String, itemId included, so nothing is unboxed and an unset field
            // prints "null".
            result.append("itemId: ").append(itemId.get()).append("\n");
            result.append("key: ").append(key.get()).append("\n");
            result.append("name: ").append(name.get()).append("\n");
            result.append("value: ").append(value.get()).append("\n");
            result.append("type: ").append(type.get()).append("\n");

        return result.toString();
    }

    private Property<String> itemId = new Property<String>();
    private Property<String> key = new Property<String>();
    private Property<String> name = new Property<String>();
    private Property<String> value = new Property<String>();
    private Property<String> type = new Property<String>();

    public BaseDLOptional(){
    	super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because all five go through writeString, nulls come back as null rather than as 0 like
        // the Integer fields of the other models.
        dest.writeString(itemId.get());
        dest.writeString(key.get());
        dest.writeString(name.get());
        dest.writeString(value.get());
        dest.writeString(type.get());
    }

    protected BaseDLOptional(Parcel in) {
        this();
        itemId.set(in.readString());
        key.set(in.readString());
        name.set(in.readString());
        value.set(in.readString());
        type.set(in.readString());
    }
}
