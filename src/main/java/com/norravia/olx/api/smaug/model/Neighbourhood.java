/*
 * Holds a neighbourhood's id as a string, with its name, URL, abbreviation and type; only id, name
 * and URL have getters.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

public class Neighbourhood implements Serializable {

    private String id;
    private String name;
    private String url;
    private String abbreviation;
    private String type;

    public Neighbourhood(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Neighbourhood(Integer id, String name, String url, String abbreviation, String type) {
        // String.valueOf turns a null Integer into the text "null", so the id on this path is
        // never null.
        this(String.valueOf(id), name);
        this.url = url;
        this.abbreviation = abbreviation;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
