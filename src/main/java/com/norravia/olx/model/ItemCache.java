package com.norravia.olx.model;

import android.content.Context;

import java.util.HashMap;

/**
 * Ads already read, by id; cleared after posting so that lists show the new ad.
 */
public class ItemCache {

    private static final HashMap<Long, Item2> items = new HashMap<Long, Item2>();

    public ItemCache(Context context) {
    }

    public void clearCache() {
        synchronized (items) {
            items.clear();
        }
    }
}
