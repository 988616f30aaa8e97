/*
 * Gathers the inputs for sending a reply in a conversation, including a ReplyMessageBody built
 * from the text and a message id. The deeplink constructor has no user and uses an empty message
 * id. The user constructor takes the thread id, anonymous email and device identifiers and passes
 * the given message id into the body. appId is not set by either constructor and is only reachable
 * through its accessors.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.ReplyMessageBody;

public class MessagingReplyArguments extends AutenticatedServiceArguments {
	

	private String deeplinkHash;

    private String threadId;
    private String locationUrl;
    private ReplyMessageBody body;

    private String anonymousEmail;
    private String upsightId;
    private String urbanAirshipId;
    private String googleAdvertisingId;
    
    /**
     * Stays null unless setAppId is called; neither constructor assigns it.
     */
    private String appId;

    public MessagingReplyArguments(String deeplinkHash, String locationUrl, String message) {
        super(null);

        this.deeplinkHash = deeplinkHash;
        this.locationUrl = locationUrl;

        // Uses an empty string as the message id because this path has no message to refer to.
        // threadId, anonymousEmail and the device identifiers remain null here.
        body = new ReplyMessageBody(message, "");
    }
    
    public MessagingReplyArguments(User user,
                                   String anonymousEmail,
                                   String threadId,
                                   String locationUrl,
                                   String message,
                                   String messageId,
                                   String upsightId,
                                   String urbanAirshipId,
                                   String googleAdvertisingId) {
        super(user);

        this.threadId = threadId;
        this.locationUrl = locationUrl;

        // The body is built once from the constructor's message and messageId. Changing other
        // fields later does not rebuild it; replace it with setBody.
        body = new ReplyMessageBody(message, messageId);

        this.anonymousEmail = anonymousEmail;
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

    public ReplyMessageBody getBody() {
        return body;
    }

    public void setBody(ReplyMessageBody body) {
        this.body = body;
    }

    public String getAnonymousEmail() {
        return anonymousEmail;
    }

    public void setAnonymousEmail(String anonymousEmail) {
        this.anonymousEmail = anonymousEmail;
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
    
    public String getAppId() {
        return appId;
    }
    
    public void setAppId(String appId) {
        this.appId = appId;
    }
}
