/*
 * Holds a language's name and symbol as two String properties with getters and setters. Both cross
 * a Parcel in name-then-symbol order, and describe reads them through the getters.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLLanguage extends Model {
    @Override
    public final String describe() {
        StringBuilder result = new StringBuilder("");
            // Nothing is unboxed here, so an unset name or symbol prints as "null" instead of
            // throwing.
            result.append("name: ").append(getName()).append("\n");
            result.append("symbol: ").append(getSymbol()).append("\n");

        return result.toString();
    }

    private Property<String> name = new Property<String>();
    private Property<String> symbol = new Property<String>();

    public BaseDLLanguage(){
    	super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString keep null, so unset values survive the round trip as null.
        dest.writeString(name.get());
        dest.writeString(symbol.get());
    }

    protected BaseDLLanguage(Parcel in) {
        this();
        name.set(in.readString());
        symbol.set(in.readString());
    }

    public final String getName() {
        return name.get();
    }
    
    public final String getSymbol() {
        return symbol.get();
    }
    

    public final void setName(String value) {
        this.name.set(value);
    }
    
    public final void setSymbol(String value) {
        this.symbol.set(value);
    }
}
