/*
 * Holds a place as a country, state, city and neighbourhood, any of which may be null. It is built
 * either from parts or from an API Location. Its URL and name helpers pick the most specific level
 * present and fall back toward the country. The constructors chain, so each one adds fields on top
 * of the one before it.
 */
package com.norravia.olx.model;

import android.text.TextUtils;

import com.norravia.grog.model.GrogLocation;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.Neighbourhood;
import com.norravia.olx.api.smaug.model.State;

import java.io.Serializable;

import unnamed.CrashReporter;
import unnamed.DisplayUtils;

public class ResolvedLocation implements Serializable {
    private Country country;
    private State state;
    private City city;
    private Neighbourhood neighbourhood;

    public ResolvedLocation() {
    }

    public ResolvedLocation(final Country country) {
        this();
        this.country = country;
    }

    public ResolvedLocation(final Country country, final State state) {
        this(country);
        this.state = state;
    }

    public ResolvedLocation(final Country country, final State state, final City city, Neighbourhood neighbourhood) {
        this(country, state);
        this.city = city;
        this.neighbourhood = neighbourhood;
    }

    /**
     * Copies the country, state and city from l. The neighbourhood getter runs in a try block. If
     * it throws, the country id, city id and coordinates that are present get logged, the
     * neighbourhood stays null, and construction still completes.
     */
    public ResolvedLocation(Location l) {
        this(l.getCountry(), l.getState());
        this.city = l.getCity();
        try {
            neighbourhood = l.getNeighborhood();
        } catch (Throwable t) {
            StringBuilder messageBuilder = new StringBuilder();
            if (l.getCountry() != null) {
                messageBuilder.append("Country: " + l.getCountry().getId());
            }
            if (l.getCity() != null) {
                messageBuilder.append(", City: " + l.getCity().getId());
            }
            if (l.getCoordinates() != null) {
                messageBuilder.append(", Latitude: " + l.getCoordinates().getLatitude());
                messageBuilder.append(", Longitude: " + l.getCoordinates().getLongitude());
            }
            CrashReporter.logMessage("Error while setting the Publish Location => " + messageBuilder.toString());
            CrashReporter.logException(t);
        }
    }

    /**
     * Passes only the country, state and city, so the neighbourhood is not carried over to the
     * returned Location.
     */
    public Location getLocation() {
        return new Location(country, state, city);
    }

    /**
     * Takes the city URL, then the state URL, then the country URL, choosing by null object rather
     * than by empty URL. If all three are null, dereferencing the country throws a
     * NullPointerException.
     */
    public String getMostAccurateRegion() {
        return city != null ? city.getUrl() : state != null ? state.getUrl() : country.getUrl();
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Returns null both when there is no country and when its URL is empty, so callers need only
     * one check.
     */
    public String getValidCountryUrl() {
        return country != null && !TextUtils.isEmpty(country.getUrl())
               ? country.getUrl() : null;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public State getState() {
        return state;
    }

    public String getValidStateUrl() {
        return state != null && !TextUtils.isEmpty(state.getUrl()) ? state.getUrl() : null;
    }

    public void setState(State state) {
        this.state = state;
    }

    public City getCity() {
        return city;
    }

    public String getValidCityUrl() {
        return city != null && !TextUtils.isEmpty(city.getUrl()) ? city.getUrl() : null;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /**
     * Uses the same city, state, country fallback as getMostAccurateRegion, but for names, and it
     * needs a non-null country when the city and state are both missing.
     */
    public String getMostAccurateReadableLocation() {
        return city != null ? city.getName() : state != null ? state.getName() : country.getName();
    }

    /**
     * Builds a point only from the city's coordinates, labelled with a fixed provider string. It
     * returns null when there is no city or the city has no coordinates, even if the state or
     * country is known.
     */
    public android.location.Location getAndroidLocation() {
        android.location.Location loc = null;
        if (city != null && city.getCoordinates() != null) {
            loc = new android.location.Location("internally_obtained");
            loc.setLatitude(city.getCoordinates().getLatitude());
            loc.setLongitude(city.getCoordinates().getLongitude());
        }
        return loc;
    }

    public GrogLocation toGrogLocation() {
        return new GrogLocation(country, state, city);
    }

    /**
     * Both this country and the other location's country must be non-null, or a
     * NullPointerException is thrown.
     */
    public boolean isSameCountry(ResolvedLocation toCompare) {
        return this.country.getId() == toCompare.getCountry().getId();
    }

    public Neighbourhood getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(Neighbourhood neighbourhood) {
        this.neighbourhood = neighbourhood;
    }
    
    /**
     * Joins the city and country names through the word_colon_word string resource. It gives the
     * bare country name when there is no city, and an empty string when there is no country.
     */
    public String getReadableCityAndCountry() {
        if (country != null) {
            if (city != null) {
                return DisplayUtils.getStringWithArgs(R.string.word_colon_word, new Object[]{city.getName(), country.getName()});
            } else {
                return country.getName();
            }
        }
        return "";
    }    
    
    /**
     * Without a neighbourhood it falls back to getReadableCityAndState, which may go on to
     * getReadableCityAndCountry. It returns an empty string whenever the city is null.
     */
    public String getReadableNeighbourhoodAndCity() {
        if (city != null) {
            if (neighbourhood != null )  {        
                return DisplayUtils.getStringWithArgs(R.string.word_colon_word, new Object[]{neighbourhood.getName(), city.getName()});
            } else {
                return getReadableCityAndState();
            }
        }
        return "";
    } 
    
    /**
     * With no state it returns an empty string, even when a city and a country are set. The
     * city-and-country branch is reached only when the state is set and the city is null.
     */
    public String getReadableCityAndState(){
        if (state != null) {
            if (city != null) {
                return DisplayUtils.getStringWithArgs(R.string.word_colon_word, new Object[]{city.getName(), state.getName()});
            } else {
                return getReadableCityAndCountry();
            }
        }
        return "";
    }

    /**
     * Unlike getReadableCityAndState, this uses the state only when its name is non-empty, and
     * otherwise falls back to the bare city name.
     */
    public String getReadableExactLocation() {
        if (city != null) {
            if (neighbourhood != null) {
                return DisplayUtils.getStringWithArgs(R.string.word_colon_word, new Object[]{neighbourhood.getName(), city.getName()});
            }
            else if (state != null && !TextUtils.isEmpty(state.getName())) {
                return DisplayUtils.getStringWithArgs(R.string.word_colon_word, new Object[]{city.getName(), state.getName()});
            }
            else {
                return city.getName();
            }
        }
        return "";
    }

    /**
     * Each level falls back to the one above it. For example, if the state URL is empty and the
     * city is null, the country URL is returned. The country URL is used as-is, even when empty,
     * and getCountry() must be non-null.
     */
    public String getMostAccurateUrl() {
        final String countryUrl = getCountry().getUrl();
        final String stateUrl = getValidStateUrl() != null ? getValidStateUrl() : countryUrl;
        final String cityUrl = getValidCityUrl() != null ? getValidCityUrl() : stateUrl;
        return cityUrl;
    }
}
