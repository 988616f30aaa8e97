/*
 * Declares one blocking Retrofit call returning a country's categories, with the country url
 * filling the path.
 */
package com.norravia.olx.api.smaug.contract;

import com.norravia.olx.api.smaug.model.Category;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Path;

public interface DomainContract {
    @GET("/countries/{url}/categories")
    ArrayList<Category> categories(@Path("url") String countryUrl);
}
