package com.norravia.olx.api.smaug;

/**
 * Holds one error's selector and message; it has no setters and no constructor arguments.
 */
public class SmaugError {
    private String selector;
    private  String message;

    /**
     * Gets the selector of the error
     *
     * @return the selector
     */
    public String getSelector() {
        return selector;
    }

    /**
     * Gets the error message
     *
     * @return the error message
     */
    public String getMessage() {
        return message;
    }
}
