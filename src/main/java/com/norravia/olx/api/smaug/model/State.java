/*
 * Holds a state of the location tree: its id, name, URL and flags, all set by the constructor.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

public class State implements Serializable {

    private int id;
    private String name;
    private String url;
    private LocationFlags flags;

    public State(Integer id, String name, String url, LocationFlags flags) {
        // The Integer id is unboxed, so a null id throws a NullPointerException.
        this.id = id;
        this.name = name;
        this.url = url;
        this.flags = flags;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public LocationFlags getFlags() {
        return flags;
    }
}
