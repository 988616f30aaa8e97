package com.norravia.grog.model;

import com.norravia.olx.api.smaug.model.Item;

/**
 * Home card that suggests promoting one of the user's own items; minDaysFilter is the item age in
 * days that made it eligible, and the key its dismissal is stored under.
 */
public class AwarenessCard {
    private final String title;
    private final String description;
    private final Item item;
    private final int minDaysFilter;

    public AwarenessCard(String title, String description, Item item, int minDaysFilter) {
        this.title = title;
        this.description = description;
        this.item = item;
        this.minDaysFilter = minDaysFilter;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Item getItem() {
        return item;
    }

    public int getMinDaysFilter() {
        return minDaysFilter;
    }
}
