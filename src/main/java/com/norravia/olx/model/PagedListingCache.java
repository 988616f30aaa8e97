/*
 * Fetches pages for ListingCache through Smaug's getItems for one username, passing on the offset,
 * which is the number of ads already loaded, and the page size.
 */
package com.norravia.olx.model;

import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.smaug.SmaugApi;

/**
 * The user's own ads.
 */
public class PagedListingCache extends ListingCache {

    private final String username;

    public PagedListingCache(String username) {
        this.username = username;
    }

    @Override
    protected PaginatedItems fetch(int offset, int limit) {
        return SmaugApi.getInstance().getItems(username, offset, limit);
    }
}
