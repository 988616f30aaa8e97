/*
 * Top-level category with a numeric id, names, an icon URL and its subcategories, all set once
 * through Builder, with no setters afterwards.
 */
package com.norravia.olx.api.jarvis.model.configuration;

import java.util.List;

public class ParentCategory {
    /**
     * Primitive long that Catalog boxes into a Long map key. A builder that never calls id leaves
     * it at 0.
     */
    private long id;
    private String name;
    private String translatedName;
    private String iconUrl;
    /**
     * Same list instance that was passed to Builder.subcategories.
     * Catalog.getSubcategoriesByCategoryId returns it directly, so a null list stays null.
     */
    private List<Subcategory> subcategories;

    public ParentCategory(final Builder builder) {
        id = builder.id;
        name = builder.name;
        translatedName = builder.translatedName;
        iconUrl = builder.iconUrl;
        subcategories = builder.subcategories;
    }

    public static class Builder {
        private long id;
        private String name;
        private String translatedName;
        private String iconUrl;
        private List<Subcategory> subcategories;

        public Builder() {
        }

        public Builder id(final long id) {
            this.id = id;
            return this;
        }

        public Builder name(final String name) {
            this.name = name;
            return this;
        }

        public Builder translatedName(final String translatedName) {
            this.translatedName = translatedName;
            return this;
        }

        public Builder iconUrl(final String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder subcategories(final List<Subcategory> subcategories) {
            this.subcategories = subcategories;
            return this;
        }

        public ParentCategory build() {
            return new ParentCategory(this);
        }

    }

    public long getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public List<Subcategory> getSubcategories() {
        return subcategories;
    }

}
