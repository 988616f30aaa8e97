/*
 * Arguments for fetching one item by id, cached for an hour under "<itemId>_item". For example, id
 * 42 gives "42_item". setForceGoToNetwork works one way only: it sets force and turns caching off,
 * and nothing here turns them back.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.Item;

import java.lang.reflect.Type;

public class ItemArguments extends ServiceArguments {
    private final long itemId;
    private String key = "%1$s_item";
    private boolean force;


    public ItemArguments(long itemId) {
        super();
        this.cache = true;
        this.itemId = itemId;
        TTL = 60 * 60;//1 hour
        key = String.format(key, itemId);
    }

    public long getItemId() {
        return itemId;
    }

    @Override
    public String getCacheKey() {
        return key;
    }

    @Override
    public Type getType() {
        return Item.class;
    }

    public boolean isForce() {
        return force;
    }

    public void setForceGoToNetwork() {
        this.force = true;
        this.cache = false;
    }

    @Override
    public String getLogMessage() {
        // Puts the cache key into the base log message in place of its "...)" ending.
        return super.getLogMessage().replace("...)", String.format("key:%s)", key));
    }
}
