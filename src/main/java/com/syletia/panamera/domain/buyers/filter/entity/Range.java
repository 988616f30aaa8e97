package com.syletia.panamera.domain.buyers.filter.entity;

/** A filter's range of a field: either bound may be missing. */
public class Range {

    private final String min;
    private final String max;
    private final String field;

    public Range(String min, String max, String field) {
        this.min = min;
        this.max = max;
        this.field = field;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getField() {
        return field;
    }
}
