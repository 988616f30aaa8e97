/*
 * Identifies drawer entries and other navigation destinations in the app.
 */
package unnamed;

public enum NavigationItem {
    DRAWER_HEADER,
    DRAWER_MY_PROFILE,
    DRAWER_MY_FAVORITES,
    DRAWER_MY_ADS,
    EDIT_ITEM,
    FRIENDS,
    ACTIVE_ADS,
    CHAT,
    WALLET,
    MY_ADS
}
