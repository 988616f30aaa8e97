package com.norravia.smaug.api.model;

/**
 * The old client's name for a country (com.norravia.olx.api.smaug.model.Country), made from its
 * site URL.
 */
public class Country extends com.norravia.olx.api.smaug.model.Country {

    public Country(String url) {
        super(url);
    }
}
