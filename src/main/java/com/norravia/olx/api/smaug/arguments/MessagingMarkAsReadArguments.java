/*
 * Carries the inputs for marking a conversation as read. It can be built from a deeplink hash and
 * location with a null user, or from a user, anonymous email, thread id, location and device
 * identifiers. Each constructor leaves the other path's fields null, so callers must check which
 * set is filled.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;

public class MessagingMarkAsReadArguments extends AutenticatedServiceArguments {
	
	private String deeplinkHash;

    private String anonymousEmail;
    private String threadId;
    private String locationUrl;
    private String upsightId;
    private String urbanAirshipId;
    private String googleAdvertisingId;

    /**
     * Deeplink path: the user passed up is null, and thread id, anonymous email and the device
     * identifiers stay null.
     */
    public MessagingMarkAsReadArguments(String deeplinkHash, String locationUrl) {
        super(null);
        
        this.deeplinkHash = deeplinkHash;
        this.locationUrl = locationUrl;
    
    }
    
    /**
     * User path: deeplinkHash stays null unless setDeeplinkHash is called later.
     */
    public MessagingMarkAsReadArguments(User user,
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

	public String getDeeplinkHash() {
		return deeplinkHash;
	}



	public void setDeeplinkHash(String deeplinkHash) {
		this.deeplinkHash = deeplinkHash;
	}



	public String getAnonymousEmail() {
        return anonymousEmail;
    }

    public void setAnonymousEmail(String anonymousEmail) {
        this.anonymousEmail = anonymousEmail;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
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
