package com.mopub.nativeads;

/**
 * Stand-in for the MoPub Facebook adapter; its ad class keeps the obfuscated name a.
 */
public class FacebookNative {

    public static class a extends StaticNativeAd {

        private final com.facebook.ads.NativeAd nativeAd;

        public a(com.facebook.ads.NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        public com.facebook.ads.NativeAd getNativeAd() {
            return nativeAd;
        }
    }
}
