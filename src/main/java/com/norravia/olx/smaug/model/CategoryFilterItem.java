package com.norravia.olx.smaug.model;

import android.content.Context;

/**
 * A category filter offered on the filter screen.
 */
public class CategoryFilterItem {

    private final CategoryFilterHolder holder;

    public CategoryFilterItem(Context context, CategoryFilterHolder holder) {
        this.holder = holder;
    }

    public CategoryFilterHolder getHolder() {
        return holder;
    }
}
