package unnamed;

/**
 * Stand-in for Play services' ads AdSize (obfuscated name): banner sizes in dp; UNFIXED_SIZE
 * leaves the layout to the container.
 */
public enum AdSizes {
    BANNER(320, 50), LARGE_BANNER(320, 100), MEDIUM_RECTANGLE(300, 250), UNFIXED_SIZE(-1, -2);

    private final int width;
    private final int height;

    AdSizes(int width, int height) {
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
