package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's Preconditions.
 */
public class Preconditions {

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
