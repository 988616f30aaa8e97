/*
 * Kinds of rows a list can show, each with an int code from getValue: NOT_VALID is -1 and the rest
 * run from 0 to 10 in declaration order.
 */
package unnamed;

public enum ListItemType2 {
    NOT_VALID(-1),
    ITEM(0),
    LOADING(1),
    SAVED_SEARCHES_CARD(2),
    LOCATION_HEADER(3),
    BANNER_ADVERTISING(4),
    MASONRY_ITEM(5),
    MASONRY_PLACEHOLDER(6),
    TRANSPARENT_HEADER_HOME(7),
    CARD_ADVERTISING(8),
    HOME_CARD_UPSELL(9),
    TRANSPARENT_HEADER_PROXIMITY(10);

    private final int value;

    private ListItemType2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
