/*
 * Whether a search came from typed text or a saved search.
 */
package unnamed;

public enum SearchType {
    TEXT,
    SAVED_SEARCH,
}
