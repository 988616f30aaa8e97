package com.melnovio.tracking.api.exceptions;

/**
 * Stand-in for the Melnovio tracking SDK's NullContextException.
 */
public class NullContextException extends RuntimeException {

    public NullContextException(String message) {
        super(message);
    }
}
