/*
 * Arguments for a page of featured items in one category and country, with a page size of 4 and a
 * TTL of 60. The cache key is rebuilt whenever the category or country changes, so it always
 * matches both fields.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;

public class FeaturedItemsArguments extends ServiceArguments {

    /**
     * Returns its own literal 4, not the pageSize field below, so the two values are kept
     * separately.
     */
    public final int getPageSize() {
        return 4;
    }


    /**
     * For example, category "5" and country "c" give "featured_items_5_c". A null field is
     * formatted as "null".
     */
    private static final String KEY = "featured_items_%1$s_%2$s";

    private String categoryId;
    private String countryUrl;
    private final int pageSize = 4;
    private String key;

    public FeaturedItemsArguments(String categoryId, String countryUrl){
        super();
        this.categoryId = categoryId;
        this.countryUrl = countryUrl;
        // Built here; setCategoryId and setCountryUrl rebuild it.
        this.key = String.format(KEY, categoryId, countryUrl);
        TTL = 60L;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        this.key = String.format(KEY, categoryId, countryUrl);
    }

    public String getCountryUrl() {
        return countryUrl;
    }

    public void setCountryUrl(String countryUrl) {
        this.countryUrl = countryUrl;
        this.key = String.format(KEY, categoryId, countryUrl);
    }

    @Override
    public String getCacheKey() {
        return key;
    }
}
