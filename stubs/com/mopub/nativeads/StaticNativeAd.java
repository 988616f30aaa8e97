package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MoPub SDK's static native ad (ads are not rebuilt): its texts, image URLs and
 * click URL; notifyAdImpressed() records an impression and notifyAdClicked() a click.
 */
public class StaticNativeAd extends BaseNativeAd {

    /**
     * With no setters here, every field stays null and extras stays empty; MoPub's StaticNativeAd
     * has setters for them.
     */
    private String title;
    private String text;
    private String mainImageUrl;
    private String iconImageUrl;
    private String callToAction;
    private String clickDestinationUrl;
    private String privacyInformationIconImageUrl;
    private String privacyInformationIconClickThroughUrl;
    private final Map<String, Object> extras = new HashMap<>();
    private boolean impressionRecorded;
    private int clicks;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getClickDestinationUrl() {
        return clickDestinationUrl;
    }

    public String getPrivacyInformationIconImageUrl() {
        return privacyInformationIconImageUrl;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return privacyInformationIconClickThroughUrl;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void notifyAdImpressed() {
        impressionRecorded = true;
    }

    public void notifyAdClicked() {
        clicks++;
    }
}
