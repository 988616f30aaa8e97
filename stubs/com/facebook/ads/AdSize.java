package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's banner sizes.
 */
public enum AdSize {
    BANNER_320_50(50), BANNER_HEIGHT_50(50), BANNER_HEIGHT_90(90), RECTANGLE_HEIGHT_250(250);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
