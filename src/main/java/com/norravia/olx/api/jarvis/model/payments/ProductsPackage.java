/*
 * Describes a products package with its config, product list, display color, icons and end date,
 * and orders packages by config price. getActiveUntil turns the config duration into a display
 * date. oneTime is kept as an integer flag behind boolean accessors.
 */
package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import unnamed.DeviceInfo;

public class ProductsPackage implements Serializable, Comparable<ProductsPackage> {
    private int id;
    private String name;
    private String description;
    private PackageConfig config;
    private List<Product> products;
    private int oneTime;
    private String hexColor;
    private String endDate;
    private String largeIcon;
    private String smallIcon;

    /**
     * Transient and set only through setOrder, so it is not part of serialized data.
     */
    private transient int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public PackageConfig getConfig() {
        return config;
    }

    public void setConfig(PackageConfig config) {
        this.config = config;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Sorts by descending config price: this package at 100 against another at 250 gives 150,
     * which places this one after the other. If either config or the argument is null the result
     * is 0, so those packages compare as equal.
     */
    @Override
    public int compareTo(ProductsPackage productsPackage) {
        int newLevel = 0;
        if (getConfig() != null && productsPackage != null && productsPackage.getConfig() != null) {
            newLevel = (int) (productsPackage.getConfig().getPrice() - this.getConfig().getPrice());
        }
        return newLevel;
    }

    /**
     * Only the stored value 1 counts as one-time; setOneTime writes 1 or 0.
     */
    public boolean isOneTime() {
        return oneTime == 1;
    }

    public void setOneTime(boolean oneTime) {
        this.oneTime = oneTime ? 1 : 0;
    }

    public String getHexColor() {
        return hexColor;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    /**
     * Needs config to be set. A duration of 7 yields the date seven days ahead, while zero or less
     * yields an empty string.
     */
    public String getActiveUntil() {
        String activeUntil = "";
        if (getConfig().getDuration() > 0) {
            Calendar finishDate = Calendar.getInstance();
            finishDate.add(Calendar.DAY_OF_YEAR, getConfig().getDuration());
            activeUntil = DeviceInfo.formatShortDate(finishDate.getTime());
        }
        return activeUntil;
    }
}
