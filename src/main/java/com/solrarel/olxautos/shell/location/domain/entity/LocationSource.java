package com.solrarel.olxautos.shell.location.domain.entity;

/** Where a chosen place came from: its name as shown and the picker that gave it (e.g. "sphere"). */
public class LocationSource {

    private final String name;
    private final String type;

    public LocationSource(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
