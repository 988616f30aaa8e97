/*
 * Keeps a per-user list of cached items, sorted from highest to lowest price, and picks the next
 * one to show for a given age in days, skipping items dismissed for that same days value. Both
 * lists live in the shared CacheStore. saveItems writes the item list and the constructor reads it
 * back, while addDismissedItem and findNextItem share the dismissed list keyed by days. Cache read
 * failures, and write failures in addDismissedItem, are logged to CrashReporter rather than
 * thrown.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.PaginatedItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HomeCardItems {
    /**
     * Fetched once when the class loads, so ApiProvider must be ready before any member of this
     * class is first used.
     */
    private static CacheStore cache = ApiProvider.getInstance().getCacheStore();

    private ArrayList<Item> items = new ArrayList<>();

    public HomeCardItems() {

        // Each cached element is cast to Item, so the cache entry must hold Item instances.
        for (ItemData itemData : this.loadCachedItems()) {
            this.items.add((Item) itemData);
        }
        this.sortItemsByPrice();
    }

    private void sortItemsByPrice() {
        // Sorts by price descending, counting a missing price as 0. Prices 100, none and 250 come
        // out as 250, 100, none.
        Collections.sort(this.items, new Comparator() {
            @Override
            public boolean equals(Object o) {
                return false;
            }

            @Override
            public int compare(Object file1, Object file2) {
                return compareByPrice((Item) file1, (Item) file2);
            }

            public int compareByPrice(Item itemOne, Item itemTwo) {
                double itemOnePrice = 0.0;
                double itemTwoPrice = 0.0;
                if (itemOne.getPrice() != null) {
                    itemOnePrice = itemOne.getPrice().getAmount();
                }
                if (itemTwo.getPrice() != null) {
                    itemTwoPrice = itemTwo.getPrice().getAmount();
                }
                return itemOnePrice > itemTwoPrice ? -1 : (itemOnePrice < itemTwoPrice ? 1 : 0);
            }

        });
    }

    private List<ItemData> loadCachedItems() {
        // The key is the prefix plus the current user's id, or the bare prefix when getCurrentUser
        // returns null, so each user reads their own list. saveItems and hasCachedItems build the
        // same key.
        String cacheKey = "homecardawareness_items" + ((UserSession.getCurrentUser() != null) ? UserSession.getCurrentUser().getId() : "");
        ArrayList<ItemData> cachedItems = null;
        try {
            cachedItems = cache.get(cacheKey, new TypeToken<Collection<Item>>() {
            }.getType());
        } catch (Throwable throwable) {
            CrashReporter.logMessage("Error getting cached items from MyAds db.");
            CrashReporter.logException(throwable);
        }
        // A missing entry and a read failure both give an empty list.
        return (cachedItems == null) ? new ArrayList<ItemData>() : cachedItems;
    }

    public static boolean hasCachedItems() {
        String cacheKey = "homecardawareness_items" + ((UserSession.getCurrentUser() != null) ? UserSession.getCurrentUser().getId() : "");
        ArrayList cachedItems = null;
        try {
            cachedItems = cache.get(cacheKey, new TypeToken<Collection<Item>>() {
            }.getType());
        } catch (Throwable throwable) {
            CrashReporter.logMessage("Error getting cached items from MyAds db.");
            CrashReporter.logException(throwable);
        }
        // True whenever an entry exists, even one holding an empty list.
        return (cachedItems != null);
    }

    public static void saveItems(List<ItemData> itemsData) {
        String cacheKey = "homecardawareness_items" + ((UserSession.getCurrentUser() != null) ? UserSession.getCurrentUser().getId() : "");
        // The list must be Serializable, such as an ArrayList, or the cast throws; put errors are
        // not caught here.
        cache.put(cacheKey, (Serializable) itemsData);
    }

    /**
     * Reads, appends to and writes back the entry for this days value, so days 7 uses key
     * "homecardawareness_dissimissed_items7". A failed read starts a fresh PaginatedItems, which
     * then replaces whatever was stored.
     */
    public static void addDismissedItem(Item item, int days) {
        PaginatedItems page = null;
        try {
            page = cache.get("homecardawareness_dissimissed_items" + days, PaginatedItems.class);
        } catch (Throwable throwable) {
            CrashReporter.logMessage("Error getting cached items from MyAds db.");
            CrashReporter.logException(throwable);
        }
        if (page == null) {
            page = new PaginatedItems();
        }
        page.appendData(item);
        try {
            cache.put("homecardawareness_dissimissed_items" + days, page);
        } catch (Throwable throwable) {
            CrashReporter.logMessage("Error inserting ignored items to the dismissed items DB.");
            CrashReporter.logException(throwable);
        }
    }

    private List<ItemData> loadDismissedItems(int days) {
        PaginatedItems page = null;
        try {
            page = cache.get("homecardawareness_dissimissed_items" + days, PaginatedItems.class);
        } catch (Throwable throwable) {
            CrashReporter.logMessage("Error reading dismissed items in DB.");
            CrashReporter.logException(throwable);
        }
        return (page != null && page.getData() != null) ? page.getData() : new ArrayList<ItemData>();
    }


    public Item findNextItem(int days) {
        if (this.items == null) {
            return null;
        }
        List<ItemData> dismissedItems = loadDismissedItems(days);
        // Walks items in price order, so the first qualifying item is the most expensive one. An
        // item qualifies when it has a date, when daysBetween of now and that date is at least
        // days, when it is monetizable, and when its id matches no entry in the dismissed list for
        // the same days value.
        for (Item item : this.items) {
            if (item.getDateInMilliseconds() == null) {
                continue;
            }
            if (DateUtils.daysBetween(new Date().getTime(), item.getDateInMilliseconds()) >= days && item.isMonetizable()) {
                boolean seenItem = false;
                for (ItemData dismissedItem : dismissedItems) {
                    if (item.getId().compareTo(dismissedItem.getId()) == 0) {
                        seenItem = true;
                        break;
                    }
                }
                if (!seenItem) {
                    return item;
                }
            }
        }
        return null;
    }
}
