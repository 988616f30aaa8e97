/*
 * Fetches a country's categories from Smaug and turns an unsuccessful answer into an IOException
 * carrying the server's status message.
 */
package com.norravia.olx.smaug.model;

import com.norravia.olx.api.smaug.model.Categories;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.smaug.SmaugApi;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Smaug for one country, named by its id or, when that is unknown, its site URL.
 */
public class SmaugClient {

    private final Country country;

    public SmaugClient(Country country) {
        this.country = country;
    }

    public ArrayList<Category> getCategories() throws IOException {
        // An id of 0 stands for unknown, so the country's URL is sent in its place.
        Categories categories = SmaugApi.getInstance().getCategories(
                country.getId() != 0 ? String.valueOf(country.getId()) : country.getUrl());
        if (!categories.isSuccess()) {
            throw new IOException(categories.getStatusMessage());
        }
        return categories.getCategories();
    }
}
