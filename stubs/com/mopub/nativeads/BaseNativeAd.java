package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's native ad base.
 */
public abstract class BaseNativeAd {
}
