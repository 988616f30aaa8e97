/*
 * Declares the read-only lookups for countries, their states, cities and category trees, and each
 * category's filters and optionals, as synchronous Retrofit calls; most answer with a bare list.
 * Ids move down the tree: a country id picks states, a state id picks cities.
 */
package com.norravia.smaug.api.contract;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.CategoryOptional;
import com.norravia.olx.api.smaug.model.CategoryOptionalValue;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.smaug.api.model.CategoryFilter;
import com.norravia.smaug.api.model.PaginatedCities;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Countries, their locations and category trees, and the categories' filters and optionals.
 */
interface DomainContract {

    @GET("/countries")
    ArrayList<Country> countries();

    @GET("/countries/{countryId}/categories")
    ArrayList<Category> categories(@Path("countryId") String countryId);

    @GET("/countries/{countryId}/states")
    ArrayList<State> states(@Path("countryId") String countryId);

    @GET("/states/{stateId}/cities")
    ArrayList<City> cities(@Path("stateId") String stateId);

    /**
     * Unlike cities, the list comes wrapped and is read from PaginatedCities.getData; no paging
     * values are sent.
     */
    @GET("/countries/{countryId}/cities")
    PaginatedCities citiesByCountry(@Path("countryId") String countryId);

    @GET("/countries/{countryId}/categories/{categoryId}/filters")
    ArrayList<CategoryFilter> categoryFilters(@Path("countryId") String countryId, @Path("categoryId") int categoryId);

    @GET("/countries/{countryId}/categories/{categoryId}/optionals")
    ArrayList<CategoryOptional> categoryOptionals(@Path("countryId") String countryId, @Path("categoryId") int categoryId);

    /**
     * Values hang on a parent optional named by both name and id: category 5 with optional "model"
     * 12 asks /countries/{countryId}/categories/5/optionals/model/12/values.
     */
    @GET("/countries/{countryId}/categories/{categoryId}/optionals/{optionalName}/{optionalId}/values")
    ArrayList<CategoryOptionalValue> categoryOptionalValues(@Path("countryId") String countryId, @Path("categoryId") int categoryId,
            @Path("optionalName") String parentOptionalName, @Path("optionalId") int parentOptionalId);

    /**
     * Turns coordinates into one Location.
     */
    @GET("/locations/gps")
    Location locationGPS(@Query("latitude") double latitude, @Query("longitude") double longitude);
}
