/*
 * Describes an optional field: its id, names, whether it is mandatory, a type string and its list
 * of allowed values. Builder assembles instances; its value method appends each OptionalFieldValue
 * to the list and also records the value's key-to-text pair in a map. A value may carry a
 * SubOptionalField, and getSubOptional returns the first such field among the values.
 * SubOptionalField reuses this class and its Builder.
 */
package com.norravia.olx.api.jarvis.model.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionalField implements Serializable {

    private String id;
    private String name;
    private String translatedName;
    private boolean mandatory;
    private String fieldType;
    private List<OptionalFieldValue> values;
    /**
     * Key-to-text view of values, filled alongside the list by Builder.value; when a key repeats,
     * only the last text is kept.
     */
    private Map<String, String> mapValues;

    /**
     * Takes the builder's list and map by reference, so items added to the builder afterwards also
     * appear here.
     */
    public OptionalField(final Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.translatedName = builder.translatedName;
        this.mandatory = builder.mandatory;
        this.fieldType = builder.fieldType;
        this.values = builder.values;
        this.mapValues = builder.mapValues;
    }

    public static class Builder {
        private String id;
        private String name;
        private String translatedName;
        private boolean mandatory;
        private String fieldType;
        private List<OptionalFieldValue> values;
        /**
         * Sub-optional fields carried by the added values, in the order those values were added.
         */
        private List<SubOptionalField> subcategorySubOptionals;
        private Map<String, String> mapValues;

        public Builder id(final String id) {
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

        public Builder mandatory(final boolean mandatory) {
            this.mandatory = mandatory;
            return this;
        }

        public Builder fieldType(final String fieldType) {
            this.fieldType = fieldType;
            return this;
        }

        /**
         * The value must be non-null, since its key, text and sub-optional field are read at once.
         * Example: adding two values with key "a" leaves two entries in values but one in
         * mapValues.
         */
        public Builder value(final OptionalFieldValue value) {
            if (this.values == null) {
                this.values = new ArrayList<>();
            }
            this.values.add(value);
            if (this.mapValues == null) {
                this.mapValues = new HashMap<>();
            }
            this.mapValues.put(value.getKey(), value.getValue());
            final SubOptionalField subOptionalField = value.getSubOptionalField();
            if (subOptionalField != null) {
                if (this.subcategorySubOptionals == null) {
                    this.subcategorySubOptionals = new ArrayList<>();
                }
                this.subcategorySubOptionals.add(subOptionalField);
            }
            return this;
        }

        public OptionalField build() {
            return new OptionalField(this);
        }
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public List<OptionalFieldValue> getValues() {
        return values;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getName() {
        return name;
    }

    public SubOptionalField getSubOptional() {
        SubOptionalField subOptionalField = null;
        // Stops at the first value that has a sub-optional field; if none has one, the variable
        // ends as null and null is returned.
        for (final OptionalFieldValue value : this.values) {
            subOptionalField = value.getSubOptionalField();
            if (subOptionalField != null) {
                break;
            }
        }
        return subOptionalField;
    }

    public String getId() {
        return id;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
