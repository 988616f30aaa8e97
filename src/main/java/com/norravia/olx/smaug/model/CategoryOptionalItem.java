/*
 * Bundles one optional posting field with the language code it is shown in and the category it
 * belongs to. All three are set once in the constructor and only read back, and none is checked
 * for null.
 */
package com.norravia.olx.smaug.model;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.CategoryOptional;

/**
 * One optional field of a category's posting form, in the country's language.
 */
public class CategoryOptionalItem {

    private final CategoryOptional optional;
    private final String language;
    private final Category category;

    public CategoryOptionalItem(CategoryOptional optional, String language, Category category) {
        this.optional = optional;
        this.language = language;
        this.category = category;
    }

    public CategoryOptional getOptional() {
        return optional;
    }

    public String getLanguage() {
        return language;
    }

    public Category getCategory() {
        return category;
    }
}
