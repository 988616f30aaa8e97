/*
 * Extends EmptyResponse with the arguments of a messaging call: the user, anonymous email, thread
 * id, location URL, message text, telephone, appId and urbanAirshipId. These travel together with
 * the response. setArgumentData sets all of them at once and takes the text and phone from a
 * ReplyMessageBody.
 */
package com.norravia.olx.api.smaug.model.messaging;

import com.norravia.olx.api.EmptyResponse;
import com.norravia.olx.api.smaug.model.User;

public class MessagingEmptyResponse extends EmptyResponse {

    /**
     * Held by reference, so later changes to the passed User show through here.
     */
    private User user;
    private String anonymousEmail;
    private String urbanAirshipId;
    private String locationUrl;
    private String threadId;
    private String telephone;
    private String message;
    private String appId;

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

    public String getAnonymousEmail() {
        return anonymousEmail;
    }

    public void setAnonymousEmail(String anonymousEmail) {
        this.anonymousEmail = anonymousEmail;
    }

    public String getUrbanAirshipId() {
        return urbanAirshipId;
    }

    public void setUrbanAirshipId(String urbanAirshipId) {
        this.urbanAirshipId = urbanAirshipId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setArgumentData(User user,
                                String anonymousEmail,
                                String threadId,
                                String locationUrl,
                                ReplyMessageBody body,
                                String urbanAirshipId,
                                String appId) {
        this.user = user;
        this.anonymousEmail = anonymousEmail;
        this.threadId = threadId;
        this.locationUrl = locationUrl;
        // body must not be null. Its phone has already been cut to
        // ReplyMessageBody.MAX_PHONE_LENGTH characters by that class.
        this.message = body.getMessage();
        this.telephone = body.getPhone();
        this.urbanAirshipId = urbanAirshipId;
        this.appId = appId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
