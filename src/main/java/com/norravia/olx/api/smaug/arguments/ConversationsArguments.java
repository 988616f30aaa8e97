/*
 * Authenticated arguments for listing the user's conversations page by page, with caching turned
 * off. Callers move forward with advanceOffsetToNextPage, which adds the page size of 40 to
 * offset, and start over with resetOffset. The contact email and three device or tracking ids are
 * carried along for the request. locationUrl is not set by the constructor and stays null until
 * setLocationUrl is called.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;

import java.lang.reflect.Type;

public class ConversationsArguments extends AutenticatedServiceArguments {

    /**
     * Static and shared by every instance; getPageSize and advanceOffsetToNextPage both read it.
     */
    private static int PAGE_SIZE = 40;
    private String locationUrl;
    private int offset;
    /**
     * False by default. It is only stored here and exposed through isGetOnlyOnePage and
     * setGetOnlyOnePage.
     */
    private boolean getOnlyOnePage = false;
    private String contactEmail;
    private String upsightId;
    private String urbanAirshipId;
    private String googleAdvertisingId;

    public ConversationsArguments(User user, String contactEmail,String upsightId,String urbanAirshipId, String googleAdvertisingId) {
        super(user);
        this.contactEmail = contactEmail;
        // Set after super(user), so it replaces whatever the superclass constructor left in cache.
        cache = false;
        this.upsightId = upsightId;
        this.urbanAirshipId = urbanAirshipId;
        this.googleAdvertisingId = googleAdvertisingId;
    }

    @Override
    public Type getType() {
        return PaginatedConversations.class;
    }

    public void advanceOffsetToNextPage() {
        // For example, starting from offset 0, two calls give 40 and then 80. No upper bound is
        // checked here.
        this.offset = this.offset + PAGE_SIZE;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public void resetOffset() {
        setOffset(0);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public boolean isGetOnlyOnePage() {
        return getOnlyOnePage;
    }

    public void setGetOnlyOnePage(boolean getOnlyOnePage) {
        this.getOnlyOnePage = getOnlyOnePage;
    }

    public void setUpsightId(String upsightId){this.upsightId = upsightId;}

    public String getUpsightId(){
       return upsightId;
    }

    public void setUrbanAirshipId(String urbanAirshipId) {this.urbanAirshipId = urbanAirshipId;}

    public String getUrbanAirshipId() {return urbanAirshipId;}

    public void setGoogleAdvertisingId(String googleAdvertisingId) { this.googleAdvertisingId = googleAdvertisingId; }

    public String getGoogleAdvertisingId() { return googleAdvertisingId; }
}
