/*
 * Authenticated arguments for deleting one conversation thread. They carry the thread id, an
 * email, the location URL and three tracking ids, all set by the constructor and changeable
 * through setters. getEmail and setEmail override the superclass pair and work on this class's own
 * email field.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;

public class DeleteConversationArguments extends AutenticatedServiceArguments {

    private String threadId;
    private String email;
    private String locationUrl;
    private String upsightId;
    private String urbanAirshipId;
    private String googleAdvertisingId;

    /**
     * The order is user, email, threadId, then locationUrl and the three ids. Email and threadId
     * are both strings, so passing them swapped still compiles.
     */
    public DeleteConversationArguments(User user, String email, String threadId, String locationUrl, String upsightId, String urbanAirshipId, String googleAdvertisingId) {
        super(user);
        this.email = email;
        this.threadId = threadId;
        this.locationUrl = locationUrl;
        this.upsightId = upsightId;
        this.urbanAirshipId = urbanAirshipId;
        this.googleAdvertisingId = googleAdvertisingId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * Callers of getEmail on this object get this class's field, the email passed to the
     * constructor, instead of the superclass implementation.
     */
    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getUpsightId() {
        return upsightId;
    }

    public void setUpsightId(String upsightId) {
        this.upsightId = upsightId;
    }

    public String getUrbanAirshipId() {
        return urbanAirshipId;
    }

    public void setUrbanAirshipId(String urbanAirshipId) {
        this.urbanAirshipId = urbanAirshipId;
    }

    public String getGoogleAdvertisingId() {
        return googleAdvertisingId;
    }

    public void setGoogleAdvertisingId(String googleAdvertisingId) {
        this.googleAdvertisingId = googleAdvertisingId;
    }
}
