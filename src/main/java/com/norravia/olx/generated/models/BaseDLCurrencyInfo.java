/*
 * Holds five Property values for a currency and carries them across a Parcel. They are written in
 * one fixed order and read back in that order by the Parcel constructor; describe lists them as
 * "name: value" lines.
 */
package com.norravia.olx.generated.models;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseDLCurrencyInfo extends Model {
    @Override
    public final String describe() {
        StringBuilder result = new StringBuilder("");
            result.append("decimal: ").append(decimal.get()).append("\n");
            result.append("thousands: ").append(thousands.get()).append("\n");
            // usesThousands and currencyId are unboxed, so both must be set before describe.
            result.append("usesThousands: ").append(usesThousands.get().booleanValue()).append("\n");
            result.append("currencyName: ").append(currencyName.get()).append("\n");
            result.append("currencyId: ").append(currencyId.get().intValue()).append("\n");

        return result.toString();
    }

    private Property<String> decimal = new Property<String>();
    private Property<String> thousands = new Property<String>();
    private Property<Boolean> usesThousands = new Property<Boolean>();
    private Property<String> currencyName = new Property<String>();
    private Property<Integer> currencyId = new Property<Integer>();

    public BaseDLCurrencyInfo(){
    	super();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(decimal.get());
        dest.writeString(thousands.get());
        // Comparing with true unboxes the Boolean, so usesThousands must be set here; true goes
        // out as 1 and false as 0.
        dest.writeInt(usesThousands.get() == true ? 1 : 0);
        dest.writeString(currencyName.get());
        dest.writeInt(currencyId.get() == null ? 0 : currencyId.get());
    }

    protected BaseDLCurrencyInfo(Parcel in) {
        this();
        decimal.set(in.readString());
        thousands.set(in.readString());
        // Only exactly 1 reads back as true; 0 or any other int gives false.
        usesThousands.set(in.readInt() == 1 ? true : false);
        currencyName.set(in.readString());
        currencyId.set(in.readInt());
    }
}
