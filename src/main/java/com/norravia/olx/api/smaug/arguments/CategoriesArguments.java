/*
 * Arguments for fetching one country's categories. They are cached for 21600 seconds (six hours)
 * under a key built from the country URL and the current language code.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.Categories;

import java.lang.reflect.Type;

import unnamed.ApiProvider;

public class CategoriesArguments extends ServiceArguments {

    private final String countryUrl;
    private String key = "%1$s_%2$s_categories";


    public CategoriesArguments(String countryUrl) {
        cache = true;
        TTL = 21600;
        this.countryUrl = countryUrl;
        // The language code is read once, here. For example, country URL "c" with language "en"
        // gives "c_en_categories", and a later language change needs a new instance.
        this.key = String.format(
            this.key,
            countryUrl,
            ApiProvider.getInstance().getLanguageCode());
    }

    public String getCountryUrl() {
        return countryUrl;
    }

    @Override
    public String getCacheKey() {
        return key;
    }

    @Override
    public Type getType() {
        return Categories.class;
    }

    @Override
    public String getLogMessage() {
        // Replaces the "...)" ending of the base log message with the cache key.
        return super.getLogMessage().replace("...)", String.format("key:%s)", key));
    }
}
