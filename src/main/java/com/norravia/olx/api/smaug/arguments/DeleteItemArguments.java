/*
 * Adds the item id, security key and an optional reason to the user data kept by the superclass.
 * The reason stays null unless the four-argument constructor is used.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;

/**
 * Deletes (or marks as sold, with a reason) one of the user's ads, authorised by its security key.
 */
public class DeleteItemArguments extends AutenticatedServiceArguments {

    private final long itemId;
    private final String securityKey;
    private String reason;

    public DeleteItemArguments(long itemId, String securityKey, User user) {
        super(user);
        // Sets the inherited cache flag off, unlike RelatedAdsArguments, which turns it on.
        cache = false;
        this.itemId = itemId;
        this.securityKey = securityKey;
    }

    public DeleteItemArguments(long itemId, String securityKey, User user, String reason) {
        this(itemId, securityKey, user);
        this.reason = reason;
    }

    public long getItemId() {
        return itemId;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String getLogMessage() {
        // Replaces the "...)" placeholder in the parent's message with the item id and reason. For
        // item 42 with no reason, the message ends in "itemId:42 reason:null)". A message without
        // "...)" comes back unchanged.
        return super.getLogMessage().replace("...)", String.format("itemId:%d reason:%s)", itemId, reason));
    }
}
