package com.mopub.nativeads;

/**
 * Stand-in for the MoPub Facebook adapter (ads are not rebuilt): its static native ad.
 */
public class FacebookNative {

    public static class FacebookStaticNativeAd extends StaticNativeAd {

        private final com.facebook.ads.NativeAd nativeAd;

        public FacebookStaticNativeAd(com.facebook.ads.NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        public com.facebook.ads.NativeAd getNativeAd() {
            return nativeAd;
        }
    }
}
