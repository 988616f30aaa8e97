package com.norravia.olx.location;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import hr.taltevio.data.core.Model;

import java.util.Locale;

/**
 * Adresa.
 *
 */
public class AddressItem extends Model implements Parcelable {

	/** Ulica. */
	private String address;
	
	/** Mestna cetrt. */
	private String district;
	
	/** Mesto . */
	private String city;
	
	/** Regija. */
	private String region;
	
	/** Drzava. */
	private String country;
	
	/** Oznaka. */
	private String label;
	
	/** Da li je lokacija bila resolved. */
	private boolean resolved;
	
	/** Ikona. */
	private Bitmap icon;
	
	/** Razdalja. */
	private double distance;
	
	/** Zemljepisna sirina. (udelezeno za 1e6) */
	private int latitudeE6;
	
	/** Zemljepisna dolzina. (udelezeno za 1e6) */
	private int longitudeE6;
	
	/** Polmer. */
	private int radius;
	
	/** Ali je trenutna lokacija. */
	private boolean current;
	
	/** Vrstni red. */
	private int sortOrder;
	/**
	 * locale and note are not written to the parcel. Only clone carries them over, so they are
	 * lost when an item is parceled.
	 */
	private Locale locale;
	private String note;
	
	/**
	 * Vrne zemljepisno sirino.
	 * @return Zemljepisna sirina.
	 */
	public final double getLatitude() {
		// Coordinates are stored as degrees times one million. For example, latitudeE6 45123456
		// gives 45.123456.
		return (double) latitudeE6 / 1E6;
	}
	
	/**
	 * Vrne zemljepisno dolzino.
	 * @return Zemljepisna dolzina.
	 */
	public final double getLongitude() {
		return (double) longitudeE6 / 1E6;
	}
	
	/**
	 * Doda oznako.
	 * @param label Oznaka.
	 */
	public final void setLabel(final String label) {
		this.label = label;
	}
	
	/**
	 * Vrne oznako.
	 * @return Oznaka.
	 */
	public final String getLabel() {
		return label;
	}
	
	/**
	 * Doda naslov.
	 * @param address Naslov.
	 */
	public final void setAddress(final String address) {
		this.address = address;
	}

	/**
	 * Vrne naslov.
	 * @return Naslov.
	 */
	public final String getAddress() {
		return address;
	}

	/**
	 * Doda mestni cetrt.
	 * @param mestnicetrt Mestni cetrt kraja.
	 */
	public final void setDistrict(final String mestnicetrt) {
		this.district = mestnicetrt;
	}
	
	/**
	 * Doda regijo.
	 * @param regija Regija.
	 */
	public final void setRegion(final String regija) {
		this.region = regija;
	}
	
	/**
	 * Doda mesto.
	 * @param mesto Mesto.
	 */
	public final void setCity(final String mesto) {
		this.city = mesto;
	}
	
	/**
	 * Doda drzavo.
	 * @param drzava Drzava.
	 */
	public final void setCountry(final String drzava) {
		this.country = drzava;
	}
	
	/**
	 * Doda latitude.
	 * @param latitude Zemljepisna sirina.
	 */
	public final void setLatitudeE6(final int latitude) {
		this.latitudeE6 = latitude;
	}
	
	/**
	 * Doda longitude.
	 * @param longitude Zemljepisna dolzina.
	 */
	public final void setLongitudeE6(final int longitude) {
		this.longitudeE6 = longitude;
	}
	
	/**
	 * Oznaci tocko, da je resolved.
	 */
	public final void markResolved() {
		this.resolved = true;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags current and resolved are each written as one byte, 1 for true and 0 for false.
		byte all = 0;
		byte trueByte = 1;
		all |= (current ? trueByte : (byte) 0);
		byte res = 0;
		res |= (resolved ? trueByte : (byte) 0);
		// The write order must match the AddressItem(Parcel) constructor field by field.
		// Reordering either side shifts every later field.
		dest.writeString(country);
		dest.writeString(region);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(address);
		dest.writeString(label);
		// writeValue accepts a null icon, and the constructor reads it back with readValue.
		dest.writeValue(icon);
		dest.writeDouble(distance);
		dest.writeInt(latitudeE6);
		dest.writeInt(longitudeE6);
		dest.writeInt(radius);
		dest.writeByte(all);
		dest.writeByte(res);
		dest.writeInt(sortOrder);
	}
	
	/**
	 * Ali je ista lokacija.
	 * @return Ali je ista.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality depends on address alone. An item whose address is null is never equal to
		// anything, not even itself.
		boolean jeIsti = false;
		if (obj instanceof AddressItem) {
			final AddressItem primerjan = (AddressItem) obj;
			if (primerjan.address != null && this.address != null) {
				jeIsti = this.address.equals(primerjan.address);
			}
		}
		return jeIsti;
	}
	
	/**
	 * Generira hascode.
	 * @return Hashcode.
	 */
	@Override
	public int hashCode() {
		// The hash comes only from the address, matching equals. A null address hashes to 0.
		return address == null ? 0 : address.hashCode();
	}
	
	public static final Parcelable.Creator<AddressItem> CREATOR
    		= new Parcelable.Creator<AddressItem>() {
	  		public AddressItem createFromParcel(Parcel in) {
	  			return new AddressItem(in);
	        }
	  
	        /**
	         * Kreira nov array tock.
	         * @param size Velikost.
	         * @return Array.
	         */
	        public AddressItem[] newArray(int size) {
	            return new AddressItem[size];
	        }
	    };
	    
	    /**
	     * All fields keep Java defaults: coordinates 0, flags false, strings null.
	     */
	    public AddressItem() {}
	    
	    /**
	     * Ustvari lokacijo iz parcela.
	     * @param in Vhod.
	     */
	    public AddressItem(Parcel in) {
	    	country = in.readString();
			region = in.readString();
			city = in.readString();
			district = in.readString();
			address = in.readString();
			label = in.readString();
			icon = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
			distance = in.readDouble();
			latitudeE6 = in.readInt();
			longitudeE6 = in.readInt();
			radius = in.readInt();
			// Both flag bytes are read in write order. A flag is true only when its byte equals
			// exactly 1.
			byte all = in.readByte();
			byte res = in.readByte();
			byte trueByte = 1;
			current = all == trueByte ? true : false;
			resolved = res == trueByte ? true : false;
			sortOrder = in.readInt();
	    }

		@Override
		public final String describe() {
		  	return "";
		}

	/**
	 * Clone the item with all its attributes.
	 */
	@Override
	public Object clone() {
		// This is a shallow copy that does not go through super.clone. The icon Bitmap and locale
		// are shared with the original, not duplicated.
		AddressItem copy = new AddressItem();
		copy.country = this.country;
		copy.region = this.region;
		copy.city = this.city;
		copy.district = this.district;
		copy.address = this.address;
		copy.label = this.label;
		copy.distance = this.distance;
		copy.latitudeE6 = this.latitudeE6;
		copy.longitudeE6 = this.longitudeE6;
		copy.radius = this.radius;
		copy.icon = this.icon;
		copy.resolved = this.resolved;
		copy.current = this.current;
		copy.sortOrder = this.sortOrder;
		copy.locale = this.locale;
		copy.note = this.note;
		return copy;
		
	}

}
