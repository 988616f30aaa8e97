/*
 * Holds a country as six Property values plus a DLCurrencyInfo object. The properties cross a
 * Parcel: writeToParcel writes them in one fixed order and the Parcel constructor reads them back
 * in the same order. describe lists the six properties as "name: value" lines.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import com.norravia.olx.models.DLCurrencyInfo;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLCountry extends Model {
    @Override
    public final String describe() {
        StringBuilder result = new StringBuilder("");
            result.append("name: ").append(name.get()).append("\n");
            result.append("symbol: ").append(symbol.get()).append("\n");
            // itemId, stateCount and useDistanceSlider are unboxed here, so each must be set
            // before describe is called.
            result.append("itemId: ").append(itemId.get().intValue()).append("\n");
            result.append("stateCount: ").append(stateCount.get().intValue()).append("\n");
            result.append("useDistanceSlider: ").append(useDistanceSlider.get().intValue()).append("\n");
            result.append("distanceUnit: ").append(distanceUnit.get()).append("\n");

        return result.toString();
    }

    /**
     * Not written to or read from the Parcel, so after unparceling it is the DLCurrencyInfo
     * created by this initializer.
     */
    private DLCurrencyInfo currencyInfo = new DLCurrencyInfo();

    private Property<String> name = new Property<String>();
    private Property<String> symbol = new Property<String>();
    private Property<Integer> itemId = new Property<Integer>();
    private Property<Integer> stateCount = new Property<Integer>();
    private Property<Integer> useDistanceSlider = new Property<Integer>();
    private Property<String> distanceUnit = new Property<String>();

    public BaseDLCountry(){
    	super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name.get());
        dest.writeString(symbol.get());
        // Null Integers are written as 0, while null strings pass through writeString as null.
        dest.writeInt(itemId.get() == null ? 0 : itemId.get());
        dest.writeInt(stateCount.get() == null ? 0 : stateCount.get());
        dest.writeInt(useDistanceSlider.get() == null ? 0 : useDistanceSlider.get());
        dest.writeString(distanceUnit.get());
    }

    /**
     * The order must match writeToParcel: string, string, three ints, string.
     */
    protected BaseDLCountry(Parcel in) {
        this();
        name.set(in.readString());
        symbol.set(in.readString());
        itemId.set(in.readInt());
        stateCount.set(in.readInt());
        useDistanceSlider.set(in.readInt());
        distanceUnit.set(in.readString());
    }
}
