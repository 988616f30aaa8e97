package com.mopub.nativeads;

import java.util.Map;

/**
 * Stand-in for the MoPub SDK's ViewBinder: the native ad layout and its view ids.
 */
public class ViewBinder {

    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mainImageId;
    public final int iconImageId;
    public final int privacyInformationIconImageId;
    public final Map<String, Integer> extras;

    public ViewBinder(int layoutId, int titleId, int textId, int callToActionId, int mainImageId,
                      int iconImageId, int privacyInformationIconImageId, Map<String, Integer> extras) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.textId = textId;
        this.callToActionId = callToActionId;
        this.mainImageId = mainImageId;
        this.iconImageId = iconImageId;
        this.privacyInformationIconImageId = privacyInformationIconImageId;
        // May be null here; MoPub's ViewBinder builder always supplies a map.
        this.extras = extras;
    }
}
