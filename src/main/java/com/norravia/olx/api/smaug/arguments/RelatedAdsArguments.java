/*
 * Describes one page of ads related to an item in a location. It turns caching on with a TTL of
 * 3600, builds a cache key from all four values, and reads the answer as PaginatedItems.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.PaginatedItems;

import java.lang.reflect.Type;

/**
 * One page of the ads related to an item, in a location.
 */
public class RelatedAdsArguments extends ServiceArguments {

    private final long itemId;
    private final int offset;
    private final int pageSize;
    private final String locationUrl;

    public RelatedAdsArguments(long itemId, int offset, int pageSize, String locationUrl) {
        cache = true;
        // 60 * 60 = 3600, in the unit of the inherited TTL field.
        TTL = 60 * 60;
        this.itemId = itemId;
        this.offset = offset;
        this.pageSize = pageSize;
        this.locationUrl = locationUrl;
    }

    public long getItemId() {
        return itemId;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    @Override
    public String getCacheKey() {
        // Every argument is part of the key, so a different page, size or location gets its own
        // entry. Item 7, offset 20, size 10 and location "sp" give "related_ads_7_20_10_sp"; a
        // null location ends the key in "null".
        return String.format("related_ads_%1$d_%2$d_%3$d_%4$s", itemId, offset, pageSize, locationUrl);
    }

    @Override
    public Type getType() {
        return PaginatedItems.class;
    }
}
