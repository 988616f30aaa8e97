package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * The update prompt of the system notifications: texts, the store link, and whether the app may
 * not be used without updating.
 */
public class ForceInstall implements Serializable {

    private String headline;
    private String message;
    private String actionMessage;
    private String notUpdateMessage;
    private String link;
    private boolean blocking;

    public String getHeadline() {
        return headline;
    }

    public String getMessage() {
        return message;
    }

    public String getActionMessage() {
        return actionMessage;
    }

    public String getNotUpdateMessage() {
        return notUpdateMessage;
    }

    public String getLink() {
        return link;
    }

    public boolean isBlocking() {
        return blocking;
    }
}
