/*
 * Enumerates four special list row kinds, LOADING among them.
 */
package unnamed;

public enum ListItemType {
    LOADING, SAVED_SEARCH_INFORMATION_CARD, TRANSPARENT_HOME_HEADER, TRANSPARENT_PROXIMITY_HEADER
}
