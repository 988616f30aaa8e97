package com.norravia.olx.smaug.model;

import android.content.Context;

import com.norravia.olx.smaug.SmaugApi;
import com.norravia.smaug.api.model.Countries;
import com.norravia.smaug.api.model.States;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A country as the older generation keeps it: its Smaug id, name and language.
 */
public class Country2 implements Serializable {

    /**
     * The countries loaded by loadCountries, null before.
     */
    public static ArrayList<Country2> countries;

    private final String id;
    private final String name;
    private final String language;
    private String url;
    private String distanceUnit;
    private transient ArrayList<State> states;

    public Country2(String id, String name, String language) {
        this.id = id;
        this.name = name;
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * "km" or "mi" as Smaug gives it; km when unknown.
     */
    public String getDistanceUnit() {
        return distanceUnit == null ? "km" : distanceUnit;
    }

    /**
     * Loads the countries from Smaug into countries; null when they can't be had.
     */
    public static synchronized ArrayList<Country2> loadCountries(Context context) {
        Countries result = SmaugApi.getInstance().getCountries();
        if (result.getCountries() == null) {
            return null;
        }
        ArrayList<Country2> loaded = new ArrayList<Country2>();
        for (com.norravia.olx.api.smaug.model.Country country : result.getCountries()) {
            Country2 country2 = new Country2(String.valueOf(country.getId()), country.getName(),
                    country.getFlags() == null ? null : country.getFlags().getLanguageCode());
            country2.setUrl(country.getUrl());
            if (country.getFlags() != null) {
                country2.distanceUnit = country.getFlags().getDistanceUnit();
            }
            loaded.add(country2);
        }
        countries = loaded;
        return loaded;
    }

    /**
     * The country's states, loaded from Smaug the first time; null when they can't be had.
     */
    public synchronized ArrayList<State> getStates() {
        if (states == null) {
            States result = SmaugApi.getInstance().getStates(id);
            if (result.getStates() != null) {
                ArrayList<State> loaded = new ArrayList<State>();
                for (com.norravia.olx.api.smaug.model.State state : result.getStates()) {
                    loaded.add(new State(state.getId(), state.getName()));
                }
                states = loaded;
            }
        }
        return states;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Country2 && id != null && id.equals(((Country2) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
