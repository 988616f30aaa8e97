package com.google.android.gms.ads;

/**
 * Stand-in for Play services' ads AdListener (ads are not rebuilt): banner load callbacks, empty by
 * default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
