package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's VisibleForTesting marker.
 */
public @interface VisibleForTesting {
}
