/*
 * Carries a country list beside the APIResponse fields; getCountries returns the list setCountries
 * stored, or null until it is called.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.Country;

import java.util.ArrayList;

public class Countries extends APIResponse {

    private ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }
}
