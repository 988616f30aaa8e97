/*
 * Wraps the favorite ids list that syncFavorites sends as its request body.
 */
package com.norravia.olx.api.jarvis.model;

import java.util.List;

public class SyncFavoritesBody {

    private List<Long> favoriteIds;

    public SyncFavoritesBody(List<Long> favoriteIds) {
        this.favoriteIds = favoriteIds;
    }
}
