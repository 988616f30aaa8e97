/*
 * Holds the page's cities in data, which citiesByCountry answers with; getData hands back that
 * list unchanged.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.City;

import java.util.ArrayList;

/**
 * One page of a country's cities.
 */
public class PaginatedCities extends APIResponse {

    private ArrayList<City> data;

    public ArrayList<City> getData() {
        return data;
    }
}
