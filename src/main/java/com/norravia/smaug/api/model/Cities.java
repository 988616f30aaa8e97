/*
 * Carries a city list beside the APIResponse fields; getCities returns the list setCities stored,
 * null until then.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.City;

import java.util.ArrayList;

public class Cities extends APIResponse {

    private ArrayList<City> cities;

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
