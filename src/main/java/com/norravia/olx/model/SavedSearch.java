/*
 * A serializable saved search that keeps a title, a description, query arguments, a filter list, a
 * category and two flags, each set through plain setters. Equality and hashCode look only at the
 * title and the filters. Two searches that differ only in description, arguments, category or
 * flags therefore count as equal and hash the same, which keeps them consistent in hash-based
 * collections.
 */
package com.norravia.olx.model;

import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedSearch implements Serializable {
    private String title;
    private String description;
    private ItemsArguments itemsArguments;
    private boolean logicDelete;
    private ArrayList<Filter> filters;
    private boolean cameFromSearch;
    private Category category;


    public SavedSearch() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ItemsArguments getItemsArguments() {
        return itemsArguments;
    }

    public boolean isLogicDelete() {
        return logicDelete;
    }

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    public boolean isCameFromSearch() {
        return cameFromSearch;
    }

    public Category getCategory(){
        return category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemsArguments(ItemsArguments itemsArguments) {
        this.itemsArguments = itemsArguments;
    }

    public void setLogicDelete(boolean logicDelete) {
        this.logicDelete = logicDelete;
    }

    public void setFilters(ArrayList<Filter> filters) {
        this.filters = filters;
    }

    public void setCameFromSearch(boolean cameFromSearch) {
        this.cameFromSearch = cameFromSearch;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * This 'equals' implementation is a shallow one and will consider
     * the objects equals if their titles are equals and if the
     * the filter array is equal between both.
     */
    @Override
    public boolean equals(Object o) {
        // Starts as true, so comparing an object with itself returns true without any field
        // checks.
        boolean result = true;
        if (this != o) {
            // Uses a getClass comparison rather than instanceof, so an instance of a subclass is
            // never equal to a SavedSearch.
            if (o != null && (getClass() == o.getClass())) {
                SavedSearch that = (SavedSearch) o;
                // Two null titles count as equal; exactly one null title makes the searches
                // unequal.
                if (title != null) {
                    result = title.equals(that.title);
                } else if (that.title != null) {
                    result = false;
                }
                // Filters are compared only when the titles already match. ArrayList.equals
                // compares element by element in order, using Filter.equals.
                if (result) {
                    if (filters != null) {
                        result = filters.equals(that.filters);
                    } else if (that.filters != null) {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null title or a null filter list adds 0, which matches how equals treats null on both
        // sides. Each step combines the running result with the next field as 31 * result +
        // fieldHash.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (filters != null ? filters.hashCode() : 0);
        return result;
    }
}
