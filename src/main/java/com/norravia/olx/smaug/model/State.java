/*
 * A serializable state whose city list is loaded from Smaug the first time it is asked for and
 * kept afterwards. Equality and hash code go by id alone.
 */
package com.norravia.olx.smaug.model;

import com.norravia.olx.smaug.SmaugApi;
import com.norravia.smaug.api.model.Cities;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A state of the chosen country, with its cities loaded from Smaug on demand.
 */
public class State implements Serializable {

    private final int id;
    private final String name;
    /**
     * Transient, so a deserialized state has no cities and loads them again on its next getCities
     * call.
     */
    private transient ArrayList<City> cities;

    public State(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The state's cities, loaded the first time; IOException when they can't be had.
     */
    public synchronized ArrayList<City> getCities() throws IOException {
        // Because the method is synchronized, two threads calling first still load the list once.
        // A failed load leaves the field null, so the next call tries again.
        if (cities == null) {
            Cities result = SmaugApi.getInstance().getCities(String.valueOf(id));
            if (result.getCities() != null) {
                ArrayList<City> loaded = new ArrayList<City>();
                for (com.norravia.olx.api.smaug.model.City city : result.getCities()) {
                    // Cities without coordinates use the two-argument City constructor.
                    loaded.add(city.getCoordinates() == null ? new City(city.getId(), city.getName())
                            : new City(city.getId(), city.getName(), city.getCoordinates().getLatitude(),
                            city.getCoordinates().getLongitude()));
                }
                cities = loaded;
            } else {
                throw new IOException(result.getStatusMessage());
            }
        }
        return cities;
    }

    @Override
    public boolean equals(Object o) {
        // Two states with the same id are equal even when their names differ.
        return o instanceof State && ((State) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
