/*
 * Shared build-mode flags and an empty-string constant, with no behavior.
 */
package com.norravia.smaug.api.util;

public class Constants {

    public static final boolean PRODUCTION = true;
    public static final boolean DEVELOPMENT = false;

    public static final String EMPTY_STRING = "";
    
}
