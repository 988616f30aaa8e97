/*
 * Arguments for the unread-conversations request, holding the user passed up to the superclass.
 * The location URL is not set by the constructor and stays null unless setLocationUrl is called.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;

/**
 * Class representing an unread messages call
 */

public class UnreadConversationsArguments extends AutenticatedServiceArguments {
    private String locationUrl;

    public UnreadConversationsArguments(User user) {
        super(user);
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }
}
