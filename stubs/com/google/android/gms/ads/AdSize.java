package com.google.android.gms.ads;

/**
 * Stand-in for Play services' ads AdSize (ads are not rebuilt): banner sizes in dp; SMART_BANNER
 * leaves the layout to the container.
 */
public enum AdSize {
    BANNER(320, 50), LARGE_BANNER(320, 100), MEDIUM_RECTANGLE(300, 250), SMART_BANNER(-1, -2);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
