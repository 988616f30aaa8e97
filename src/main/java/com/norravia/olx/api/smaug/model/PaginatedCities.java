package com.norravia.olx.api.smaug.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All cities of a country, flattened from its location tree.
 */
public class PaginatedCities implements Serializable {

    private ArrayList<City> data;

    public ArrayList<City> getData() {
        return data;
    }

    public void setData(ArrayList<City> data) {
        this.data = data;
    }
}
