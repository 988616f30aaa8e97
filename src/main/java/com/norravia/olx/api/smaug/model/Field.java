package com.norravia.olx.api.smaug.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A field of the posting form: name (the parameter sent), label, type, whether it is mandatory or
 * optional, the minimum length, the chosen value and the choices, the name of a related field
 * whose choices depend on this one, and the validation error for it.
 */
public class Field implements Serializable {

    private String name;
    private String label;
    private String fieldType;
    private boolean mandatory;
    private boolean optional;
    private Integer min;
    private String related;
    private Value value;
    private ArrayList<Value> values;
    private String error;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isOptional() {
        return optional;
    }

    public Integer getMin() {
        return min;
    }

    public String getRelated() {
        return related;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    /**
     * What is sent for the field: the key of the chosen value or, for a typed field (text, number,
     * as PostingContext tells them), the typed text; null without a value.
     */
    public String getKeyValue() {
        if (value == null) {
            return null;
        }
        return "text".equalsIgnoreCase(fieldType) || "number".equalsIgnoreCase(fieldType) ? value.getValue() : value.getKey();
    }

    /**
     * The shown text of the chosen value, or null.
     */
    public String getTextValue() {
        return value != null ? value.getValue() : null;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
