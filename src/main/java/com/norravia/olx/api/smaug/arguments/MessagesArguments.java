/*
 * Holds the inputs for loading a message thread. One constructor takes a user, anonymous email,
 * thread id and device identifiers; the other takes only a deeplink hash and location with no
 * user. Paging state lives in offset, which starts at 0, moves forward by PAGE_SIZE through
 * advanceOffsetToNextPage and returns to 0 through resetOffset. Callers read getOffset and
 * getPageSize to request each page. getOnlyOnePage is false until set, and this class only stores
 * it.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;

public class MessagesArguments extends AutenticatedServiceArguments {

    private String deeplinkHash;
    private String threadId;

    private String locationUrl;
    private int offset;
    private String anonymousEmail;
    private boolean getOnlyOnePage;

    /**
     * Static and not final, so every instance shares it. Both getPageSize and
     * advanceOffsetToNextPage read it, so with 40 the offsets run 0, 40, 80 as pages advance.
     */
    private static int PAGE_SIZE = 40;

    private String upsightId;
    private String urbanAirshipId;
    private String googleAdvertisingId;
    /**
     * Only the deeplink constructor sets this, and it has no accessor. setDeeplinkHash changes
     * deeplinkHash but leaves this value as it was constructed.
     */
    private String hash;


    public MessagesArguments(User user,
                             String anonymousEmail,
                             String threadId,
                             String locationUrl,
                             String upsightId,
                             String urbanAirshipId,
                             String googleAdvertisingId) {
        super(user);

        this.anonymousEmail = anonymousEmail;
        this.threadId = threadId;
        this.locationUrl = locationUrl;
        this.upsightId = upsightId;
        this.urbanAirshipId = urbanAirshipId;
        this.googleAdvertisingId = googleAdvertisingId;

    }

    public MessagesArguments(String hash, String locationUrl) {
        // Passes null as the user. Thread id, anonymous email and the device identifiers stay null
        // on this path.
        super(null);
        this.hash = hash;
        this.deeplinkHash = hash;
        this.locationUrl = locationUrl;

    }

    public String getDeeplinkHash() {
        return deeplinkHash;
    }

    public void setDeeplinkHash(String deeplinkHash) {
        this.deeplinkHash = deeplinkHash;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getPageSize() {
        return PAGE_SIZE;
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

    public void resetOffset() {
        offset = 0;
    }

    /**
     * Adds the page size without any upper bound, e.g. offset 80 becomes 120. Call resetOffset to
     * start again from the first page.
     */
    public void advanceOffsetToNextPage() {
        offset = offset + PAGE_SIZE;
    }

    public String getAnonymousEmail() {
        return anonymousEmail;
    }

    public void setAnonymousEmail(String anonymousEmail) {
        this.anonymousEmail = anonymousEmail;
    }

    public boolean isGetOnlyOnePage() {
        return getOnlyOnePage;
    }

    public void setGetOnlyOnePage(boolean getOnlyOnePage) {
        this.getOnlyOnePage = getOnlyOnePage;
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
