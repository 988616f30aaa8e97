package com.norravia.olx.util;

/**
 * A request the old market API answered with an error; the message is the server's answer.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
