/*
 * Pages through a user's favourite ads for ListingCache, passing the offset and page size on to
 * Smaug's favourites call.
 */
package com.norravia.olx.model;

import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.smaug.SmaugApi;

/**
 * The user's favourite ads.
 */
public class ListingStore extends ListingCache {

    private final String username;

    public ListingStore(String username) {
        this.username = username;
    }

    @Override
    protected PaginatedItems fetch(int offset, int limit) {
        return SmaugApi.getInstance().getFavorites(username, offset, limit);
    }
}
