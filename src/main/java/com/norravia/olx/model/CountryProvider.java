package com.norravia.olx.model;

/**
 * Names the country whose categories are loaded.
 */
public interface CountryProvider {

    int getCountryId();
}
