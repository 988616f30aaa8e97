/*
 * Subcategory record that holds its own id, its parent category's id, a translated name and the
 * optional fields that apply to it, created once through Builder.
 */
package com.norravia.olx.api.jarvis.model.configuration;

import java.util.List;

public class Subcategory {
    /**
     * Parent category id as given to the builder, or 0 when it was not set. Catalog finds
     * subcategories through the parent's list, not through this field.
     */
    private long categoryId;
    private long id;
    private String name;
    private String translatedName;
    /**
     * Set by Builder.optionals; it is null when the builder never received a list.
     */
    private List<OptionalField> optionalFields;

    public Subcategory(final Builder builder) {
        this.categoryId = builder.categoryId;
        this.id = builder.id;
        this.name = builder.name;
        this.translatedName = builder.translatedName;
        this.optionalFields = builder.optionalFields;
    }

    public static class Builder {
        private long categoryId;
        private long id;
        private String name;
        private String translatedName;
        private List<OptionalField> optionalFields;

        public Builder() {
        }

        public Builder categoryId(final long categoryId) {
            this.categoryId = categoryId;
            return this;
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

        /**
         * Named optionals rather than optionalFields, and the list is kept by reference, not
         * copied.
         */
        public Builder optionals(final List<OptionalField> optionalFields) {
            this.optionalFields = optionalFields;
            return this;
        }

        public Subcategory build() {
            return new Subcategory(this);
        }

    }

    public long getId() {
        return id;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public List<OptionalField> getOptionalFields() {
        return optionalFields;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

}
