package com.syletia.panamera.domain.monetization.listings.entity;

import java.io.Serializable;

/** A package that can be bought (e.g. a highlight for a number of days). */
public class Package implements Serializable {

    private long id;
    private String name;
    private String description;
    private double price;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }
}
