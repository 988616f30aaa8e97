package com.norravia.olx.api.smaug.model;

/**
 * The category Smaug infers for a search, read from the category filter of its answer.
 */
public class InferredCategory {

    private long id;
    private String name;

    public InferredCategory(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
