package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * One error of an answer: the selector (the field it is about) and the message.
 */
public class Error implements Serializable {

    private String selector;
    private String message;

    public Error() {
    }

    public Error(String message) {
        this.message = message;
    }

    public String getSelector() {
        return selector;
    }

    public String getMessage() {
        return message;
    }
}
