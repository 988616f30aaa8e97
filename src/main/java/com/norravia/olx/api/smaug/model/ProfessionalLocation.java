/*
 * Holds one shop location of a professional profile: type, address, e-mail, office hours, phones
 * and a position. Every field has a setter, so the object can be filled in place as well as read.
 * The position is kept as two doubles. hasCoordinates decides whether it is set, and toLatLng
 * turns it into a Maps point.
 */
package com.norravia.olx.api.smaug.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop location of a professional profile; locationType is "CENTRAL" or "BRANCH". Coordinates of
 * (0, 0) count as none.
 */
public class ProfessionalLocation implements Serializable {

    private String locationType;
    private String address;
    private String email;
    private String officeHours;
    /**
     * Starts empty, but setPhones stores whatever list it is given, null included, and later
     * changes to that list show here.
     */
    private ArrayList<String> phones = new ArrayList<String>();
    private double latitude;
    private double longitude;

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOfficeHours() {
        return officeHours;
    }

    public void setOfficeHours(String officeHours) {
        this.officeHours = officeHours;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean hasCoordinates() {
        // Either value being nonzero counts as a position, so (0, 12.5) on the equator is kept;
        // only exactly (0, 0) is treated as missing.
        return latitude != 0 || longitude != 0;
    }

    public LatLng toLatLng() {
        // Does not check hasCoordinates, so an unset position gives LatLng(0, 0).
        return new LatLng(latitude, longitude);
    }
}
