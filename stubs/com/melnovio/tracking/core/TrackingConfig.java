package com.melnovio.tracking.core;

/**
 * Stand-in for the Melnovio tracking SDK's configuration: the accepted token and the debug flag.
 */
public class TrackingConfig {

    public static String authToken;
    public static boolean debugMode;
}
