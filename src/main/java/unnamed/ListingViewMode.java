/*
 * Listing display modes with int codes 0 to 4; isMasonryMode is true for every mode except MAP.
 */
package unnamed;

public enum ListingViewMode {
    LIST(0),
    GALLERY(1),
    MAP(2),
    PUBLIC_PROFILE(3),
    MASONRY_HOME(4);

    private final int value;

    private ListingViewMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isMasonryMode() {
        return this == MASONRY_HOME || this == GALLERY || this == PUBLIC_PROFILE || this == LIST;
    }
}
