package com.norravia.olx.smaug.model;

import java.io.Serializable;

/**
 * Where an ad is, or where the user is looking: country, state, city and the optional
 * neighbourhood and zip code.
 */
public class AdLocation implements Serializable {

    private Country2 country;
    private State state;
    private City city;
    private String neighborhood;
    private String zipcode;
    private double latitude;
    private double longitude;
    private boolean coordinates;

    public Country2 getCountry() {
        return country;
    }

    public void setCountry(Country2 country) {
        this.country = country;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Country, state and city are all chosen.
     */
    public boolean isComplete() {
        return country != null && state != null && city != null;
    }

    /**
     * The most precise name: the city, else the state, else the country.
     */
    public String getLocationName() {
        if (city != null) {
            return city.getName();
        }
        if (state != null) {
            return state.getName();
        }
        return country == null ? "" : country.getName();
    }

    public void setCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        coordinates = latitude != 0 || longitude != 0;
    }

    public boolean hasCoordinates() {
        return coordinates;
    }

    public String getLatitude() {
        return String.valueOf(latitude);
    }

    public String getLongitude() {
        return String.valueOf(longitude);
    }

    public boolean hasCity() {
        return city != null;
    }

    public String getName() {
        return getLocationName();
    }

    /**
     * "City, State" when both are chosen, else the most precise name.
     */
    public String getDisplayName() {
        if (city != null && state != null) {
            return city.getName() + ", " + state.getName();
        }
        return getLocationName();
    }

    @Override
    public String toString() {
        return getLocationName();
    }
}
