package com.syletia.panamera.app.seller.myAds.views;

/** What a touchpoint tells the list that shows it; the touchpoints in the tree tell it nothing. */
public interface TouchpointCallback {
}
