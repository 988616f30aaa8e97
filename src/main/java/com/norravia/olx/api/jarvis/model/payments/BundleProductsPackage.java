package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

/**
 * A package inside a bundle: the products package id, name and icons, duration in days, views,
 * and how many uses the bundle holds and has left.
 */
public class BundleProductsPackage implements Serializable, Cloneable {

    private int packageId;
    private String name;
    private String largeIcon;
    private String smallIcon;
    private int duration;
    private int views;
    private int quantity;
    private int quantityLeft;

    public int getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public int getDuration() {
        return duration;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuantityLeft() {
        return quantityLeft;
    }

    public void setQuantityLeft(int quantityLeft) {
        this.quantityLeft = quantityLeft;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
