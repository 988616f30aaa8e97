package com.melnovio.tracking.api.exceptions;

/**
 * Stand-in for the Melnovio tracking SDK's NotInitializedException.
 */
public class NotInitializedException extends RuntimeException {

    public NotInitializedException(String message) {
        super(message);
    }
}
