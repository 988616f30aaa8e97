/*
 * Arguments for fetching the field definitions of a country and category for a given intent. Only
 * the "post" intent, matched ignoring case, is cached, with a one-hour TTL. The key is built once
 * in the constructor from the country URL, the category id and the language code at that moment,
 * so the setters change the request values but not the key.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.ItemsFields;

import java.lang.reflect.Type;

import unnamed.ApiProvider;

public class ItemsFieldsArguments extends ServiceArguments {

    private String countryUrl;
    private int categoryId;
    private String intent;
    private String key = "%1$s_%2$s_%3$s_fields";

    public ItemsFieldsArguments(String intent, String countryUrl, int categoryId) {
        super();
        // intent must not be null, because equalsIgnoreCase is called on it. For example, "POST"
        // also enables caching.
        cache = intent.equalsIgnoreCase("post");
        TTL = 60 * 60; //1 hour
        this.countryUrl = countryUrl;
        this.intent = intent;
        this.categoryId = categoryId;
        // The intent is not part of the key. For example, country "c", category 7 and language
        // "en" give "c_7_en_fields" for any intent.
        this.key = String.format(
                this.key,
                countryUrl,
                categoryId,
                ApiProvider.getInstance().getLanguageCode());
    }

    @Override
    public String getCacheKey() {
        return key;
    }

    @Override
    public Type getType() {
        return ItemsFields.class;
    }

    public String getCountryUrl() {
        return countryUrl;
    }

    public void setCountryUrl(String countryUrl) {
        this.countryUrl = countryUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    @Override
    public String getLogMessage() {
        // Puts the cache key into the base log message in place of its "...)" ending.
        return super.getLogMessage().replace("...)", String.format("key:%s)", key));
    }
}
