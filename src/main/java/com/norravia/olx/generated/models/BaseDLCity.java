/*
 * Holds a city as five Property values and carries them across a Parcel. writeToParcel writes them
 * in a fixed order and the Parcel constructor reads them back in that same order, so the two lists
 * must be kept in step. describe renders each field as a "name: value" line.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLCity extends Model {
    @Override
    public final String describe() {
        StringBuilder result = new StringBuilder("");
            // The intValue and doubleValue calls unbox, so every numeric property must be set or
            // describe throws NullPointerException.
            result.append("itemId: ").append(itemId.get().intValue()).append("\n");
            result.append("name: ").append(name.get()).append("\n");
            result.append("defaultDistance: ").append(defaultDistance.get().intValue()).append("\n");
            result.append("latitude: ").append(latitude.get().doubleValue()).append("\n");
            result.append("longitude: ").append(longitude.get().doubleValue()).append("\n");

        return result.toString();
    }

    private Property<Integer> itemId = new Property<Integer>();
    private Property<String> name = new Property<String>();
    private Property<Integer> defaultDistance = new Property<Integer>();
    private Property<Double> latitude = new Property<Double>();
    private Property<Double> longitude = new Property<Double>();

    public BaseDLCity(){
    	super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null numbers go out as 0, so an unset itemId reads back as 0, not null.
        dest.writeInt(itemId.get() == null ? 0 : itemId.get());
        dest.writeString(name.get());
        dest.writeInt(defaultDistance.get() == null ? 0 : defaultDistance.get());
        dest.writeDouble(latitude.get() == null ? 0 : latitude.get());
        dest.writeDouble(longitude.get() == null ? 0 : longitude.get());
    }

    /**
     * Reads must follow exactly the write order; swapping two reads would shift every later field.
     */
    protected BaseDLCity(Parcel in) {
        this();
        itemId.set(in.readInt());
        name.set(in.readString());
        defaultDistance.set(in.readInt());
        latitude.set(in.readDouble());
        longitude.set(in.readDouble());
    }
}
