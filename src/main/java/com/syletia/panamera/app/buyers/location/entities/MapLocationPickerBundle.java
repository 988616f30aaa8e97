/*
 * Carries twelve fixed values through a Parcel. writeToParcel and CREATOR must list the fields in
 * the same order, because the parcel stores them by position, not by name. Of these fields only
 * source, latitude and longitude have getters here.
 */
package com.syletia.panamera.app.buyers.location.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a screen hands the map location picker: who asks (source), the map's zoom and texts, whether
 * a place may be picked by hand, and the coordinates to start from (none: the user's own place).
 */
public class MapLocationPickerBundle implements Parcelable {

    private final String source;
    private final int zoom;
    private final String title;
    private final String locationLabel;
    private final String manualSelectionLabel;
    private final boolean manualSelectionEnabled;
    /**
     * These are boxed, so they can be null; they go through writeValue rather than writeDouble so
     * that null survives the parcel.
     */
    private final Double latitude;
    private final Double longitude;
    private final String placeName;
    /**
     * Boxed as well, so it holds true, false or null.
     */
    private final Boolean restrictToCity;
    private final String categoryId;
    private final String adId;

    public MapLocationPickerBundle(String source, int zoom, String title, String locationLabel, String manualSelectionLabel,
                                   boolean manualSelectionEnabled, Double latitude, Double longitude, String placeName,
                                   Boolean restrictToCity, String categoryId, String adId) {
        this.source = source;
        this.zoom = zoom;
        this.title = title;
        this.locationLabel = locationLabel;
        this.manualSelectionLabel = manualSelectionLabel;
        this.manualSelectionEnabled = manualSelectionEnabled;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeName = placeName;
        this.restrictToCity = restrictToCity;
        this.categoryId = categoryId;
        this.adId = adId;
    }

    public String getSource() {
        return source;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(source);
        out.writeInt(zoom);
        out.writeString(title);
        out.writeString(locationLabel);
        out.writeString(manualSelectionLabel);
        // The primitive flag is stored as 1 or 0 and read back as "equals 1": true is written as 1
        // and read as 1 == 1, which is true.
        out.writeInt(manualSelectionEnabled ? 1 : 0);
        // writeValue writes a type tag before the value, which is why the reader passes a class
        // loader to readValue and casts the result.
        out.writeValue(latitude);
        out.writeValue(longitude);
        out.writeString(placeName);
        out.writeValue(restrictToCity);
        out.writeString(categoryId);
        out.writeString(adId);
    }

    public static final Creator<MapLocationPickerBundle> CREATOR = new Creator<MapLocationPickerBundle>() {
        @Override
        public MapLocationPickerBundle createFromParcel(Parcel in) {
            ClassLoader loader = MapLocationPickerBundle.class.getClassLoader();
            // The reads follow the write order exactly. Several neighbours are Strings, so a
            // swapped pair, such as title and locationLabel, would still build without error but
            // carry swapped texts.
            return new MapLocationPickerBundle(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(),
                    in.readInt() == 1, (Double) in.readValue(loader), (Double) in.readValue(loader), in.readString(),
                    (Boolean) in.readValue(loader), in.readString(), in.readString());
        }

        @Override
        public MapLocationPickerBundle[] newArray(int size) {
            return new MapLocationPickerBundle[size];
        }
    };
}
