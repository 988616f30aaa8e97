package com.norravia.grog.model;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.State;

import java.io.Serializable;

/**
 * The country, state and city of a location, as tracking and background posting carry it.
 */
public class GrogLocation implements Serializable {

    private final Country country;
    private final State state;
    private final City city;

    public GrogLocation(Country country, State state, City city) {
        this.country = country;
        this.state = state;
        this.city = city;
    }

    public Country getCountry() {
        return country;
    }

    public State getState() {
        return state;
    }

    public City getCity() {
        return city;
    }
}
