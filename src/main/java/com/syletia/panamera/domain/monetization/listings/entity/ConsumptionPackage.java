/*
 * One package the user ordered, as read from the backend's answer; it is Serializable, and its
 * cities are kept in an ArrayList, so the whole object can be serialized.
 */
package com.syletia.panamera.domain.monetization.listings.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** A package the user ordered, with the order's status (PENDING until paid) and where it applies. */
public class ConsumptionPackage implements Serializable {

    private long id;
    /**
     * The order the package came from; applying the package to an ad sends this id, not the
     * package's own id.
     */
    private long orderId;
    private String name;
    private String status;
    private long createdAt;
    private int categoryId;
    private ArrayList<City> cities;

    public long getId() {
        return id;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
