package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * One value of a listing filter: its id (sent in searches), the text shown, the number of ads
 * that have it, and for location values the coordinates. isChecked is the user's choice.
 */
public class FilterValue implements Serializable {

    private String id;
    private String value;
    private int count;
    private Coordinates coordinates;
    public boolean isChecked;

    public FilterValue() {
    }

    public FilterValue(String value) {
        this.id = value;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }
}
