package com.melnovio.tracking.api.exceptions;

/**
 * Stand-in for the Melnovio tracking SDK's InvalidTokenException.
 */
public class InvalidTokenException extends RuntimeException {

    public InvalidTokenException(String message) {
        super(message);
    }
}
