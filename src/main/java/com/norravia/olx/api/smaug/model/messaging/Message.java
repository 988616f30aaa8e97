package com.norravia.olx.api.smaug.model.messaging;

import com.norravia.olx.api.APIResponse;

/**
 * One chat message: server id, the app id it was sent with, text, date (epoch seconds), whether it
 * is the user's own, was sent, was read by the other side, and whether a failed send may be retried.
 */
public class Message extends APIResponse {

    private long id;
    private String appId;
    private String text;
    private long date;
    private boolean mine;
    private boolean sent;
    private boolean otherRead;
    private boolean canRetry;

    public Message() {
    }

    /**
     * A new message the user writes: own, not sent yet, dated now.
     */
    public Message(String text) {
        this.text = text;
        this.mine = true;
        this.date = System.currentTimeMillis() / 1000L;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getText() {
        return text;
    }

    public long getDate() {
        return date;
    }

    public boolean isMine() {
        return mine;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isOtherRead() {
        return otherRead;
    }

    public void setOtherRead(boolean otherRead) {
        this.otherRead = otherRead;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }
}
