/*
 * Serializable map of FailedItem values keyed by string; the map itself is never replaced and
 * callers edit it in place through getItems.
 */
package com.norravia.grog.model;

import java.io.Serializable;
import java.util.HashMap;

public class FailedItems implements Serializable {

    final private HashMap<String, FailedItem> items = new HashMap<>();

    public HashMap<String, FailedItem> getItems() {
        return items;
    }

}
