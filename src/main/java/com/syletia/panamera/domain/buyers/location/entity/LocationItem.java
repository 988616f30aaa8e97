package com.syletia.panamera.domain.buyers.location.entity;

/** A row of the location picker; it hands itself to the visitor's form for its kind. */
public abstract class LocationItem {

    public abstract void accept(LocationItemVisitor visitor);
}
