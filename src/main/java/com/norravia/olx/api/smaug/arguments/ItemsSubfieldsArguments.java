/*
 * Arguments for fetching the subfields under one field value, for a country and category, cached
 * for one hour. The key is formed once in the constructor from the field, field key, country URL,
 * category id and the language code at that moment. The setters change the request values but
 * leave the key as it was, so getCacheKey keeps returning the original key after any setter call.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.SubField;

import java.lang.reflect.Type;

import unnamed.ApiProvider;

public class ItemsSubfieldsArguments extends ServiceArguments {

    private String countryUrl;
    private int categoryId;
    private String field;
    private String fieldKey;
    private String key = "%1$s_%2$s_%3$s_%4$s_%5$s_subfields";

    public ItemsSubfieldsArguments(String field, String fieldKey, String countryUrl, int categoryId) {
        super();
        cache = true;
        this.countryUrl = countryUrl;
        this.field = field;
        this.fieldKey = fieldKey;
        this.categoryId = categoryId;
        TTL = 60 * 60; //1 hour
        // For example, field "f", field key "k", country "c", category 3 and language "en" give
        // "f_k_c_3_en_subfields". The language code is read here only.
        this.key = String.format(
                this.key,
                field,
                fieldKey,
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
        return SubField.class;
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

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    @Override
    public String getLogMessage() {
        // Puts the cache key into the base log message in place of its "...)" ending.
        return super.getLogMessage().replace("...)", String.format("key:%s)", key));
    }
}
