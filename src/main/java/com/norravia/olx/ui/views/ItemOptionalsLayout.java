/*
 * Lists an item's optional attributes as one row view per entry. A street address entry is moved
 * last, and entries lacking both label and name are skipped. Each showOptionals call clears the
 * previous rows, so calling it again replaces the list rather than appending to it.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norravia.olx.api.smaug.model.CategoryOptional;

import java.util.ArrayList;

import unnamed.ItemData;

public class ItemOptionalsLayout extends LinearLayout {
    public ItemOptionalsLayout(Context context) {
        super(context);
    }

    public ItemOptionalsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemOptionalsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showOptionals(ItemData item) {
        removeAllViews();
        setVisibility(VISIBLE);
        addOptionalViews(item);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void addOptionalViews(ItemData item) {
        // The reorder below acts on this list object itself, not on a copy.
        ArrayList<CategoryOptional> optionals = item.getOptionals();

        // Move street address to the end
        moveStreetAddressToEnd(optionals);

        for (CategoryOptional optional : optionals) {
            if (!isEmptyOptional(optional)) {
                OptionalItemView optionalView = new OptionalItemView(getContext());
                optionalView.setData(optional);
                addView(optionalView);
            }
        }

    }

    /**
     * Move streetAddress Optional to end of the list.
     */
    private void moveStreetAddressToEnd(ArrayList<CategoryOptional> optionals) {
        // If several entries are named streetaddress, the last one is the only one moved. For
        // example, [brand, streetaddress, year] becomes [brand, year, streetaddress].
        int streetAddressIndex = -1;
        CategoryOptional streetAddressOptional = null;

        for (int i = 0; i < optionals.size(); i++) {
            CategoryOptional categoryOptional = optionals.get(i);
            if ("streetaddress".equals(categoryOptional.getName())) {
                streetAddressIndex = i;
                streetAddressOptional = categoryOptional;
            }
        }

        // Removing by index before appending keeps a single copy of the entry, and the entries
        // after it shift left by one.
        if (streetAddressOptional != null) {
            // Remove street address optional from its current position
            optionals.remove(streetAddressIndex);
            // add streetAddress at the end of the list
            optionals.add(streetAddressOptional);
        }
    }

    /**
     * An entry is shown if either its label or its name is non-empty; when both are null or empty,
     * it is skipped.
     */
    private boolean isEmptyOptional(CategoryOptional optional) {
        return TextUtils.isEmpty(optional.getLabel()) && TextUtils.isEmpty(optional.getName());
    }
}
