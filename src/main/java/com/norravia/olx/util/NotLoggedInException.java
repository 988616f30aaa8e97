package com.norravia.olx.util;

/**
 * Exception thrown if user isn't logged in when it is expected.
 */
public class NotLoggedInException extends Exception {

}
