/*
 * Enumerates two inbox entry kinds, INBOX and ITEM.
 */
package unnamed;

public enum InboxItemType {
    INBOX, ITEM
}
