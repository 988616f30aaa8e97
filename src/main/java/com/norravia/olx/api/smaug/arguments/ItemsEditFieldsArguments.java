/*
 * Arguments for fetching one item's fields for editing, identified by item id and security key.
 * The intent is always "edit" and caching is turned off. No cache key is defined here; the log
 * message gets the item id in place of its "...)" ending.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.ServiceArguments;
import com.norravia.olx.api.smaug.model.ItemsFields;

import java.lang.reflect.Type;

public class ItemsEditFieldsArguments extends ServiceArguments {

    private static final String INTENT = "edit";
    private long itemId;
    private String securityKey;


    public ItemsEditFieldsArguments(long itemId, String securityKey) {
        super();
        // Set after super(), so it replaces the superclass default.
        cache = false;
        this.itemId = itemId;
        this.securityKey = securityKey;
    }

    @Override
    public Type getType() {
        return ItemsFields.class;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getIntent() {
        return INTENT;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    @Override
    public String getLogMessage() {
        return super.getLogMessage().replace("...)", String.format("itemId:%s)", itemId));
    }
}
