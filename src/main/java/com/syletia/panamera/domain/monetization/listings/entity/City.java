package com.syletia.panamera.domain.monetization.listings.entity;

import java.io.Serializable;

/** A city a package is valid in. */
public class City implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
