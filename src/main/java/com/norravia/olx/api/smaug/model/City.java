/*
 * Holds a city of the location tree with its name, URL, flags, coordinates, and the id and
 * abbreviation of its state. The five-value constructor leaves stateId at 0 and stateAbbreviation
 * null; only the tree-node constructor fills them. Ids pass through Integer.valueOf and are
 * unboxed into int fields.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

/**
 * A city of the location tree, with the id and abbreviation of its state.
 */
public class City implements Serializable {

    private int id;
    private String name;
    private String url;
    private LocationFlags flags;
    private Coordinates coordinates;
    private int stateId;
    private String stateAbbreviation;

    /**
     * The Integer id is unboxed, so a null id throws a NullPointerException.
     */
    public City(Integer id, String name, String url, LocationFlags flags, Coordinates coordinates) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.flags = flags;
        this.coordinates = coordinates;
    }

    /**
     * From the nodes of a location tree; the country node is not kept.
     */
    public City(Location city, Location state, Location country) {
        this(Integer.valueOf(city.getId()), city.getName(), city.getUrl(), city.getFlags(), city.getCoordinates());
        // Only the state's id and abbreviation are copied from the state node.
        this.stateId = Integer.valueOf(state.getId());
        this.stateAbbreviation = state.getAbbreviation();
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

    public Coordinates getCoordinates() {
        return coordinates;
    }

    /**
     * True only when coordinates were given; otherwise getCoordinates returns null.
     */
    public boolean hasCoordiantes() {
        return coordinates != null;
    }

    public int getStateId() {
        return stateId;
    }

    public String getStateAbbreviation() {
        return stateAbbreviation;
    }
}
