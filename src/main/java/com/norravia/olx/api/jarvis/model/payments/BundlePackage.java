/*
 * Describes a purchasable bundle: its id, price, names, recommendation flag, expiration in days,
 * currency and the product packages it contains. getFirstAvailablePackage picks the first
 * contained package with stock left, and getActiveUntil turns the expiration into a display date
 * through DeviceInfo.formatShortDate. The nested Currency supplies prefix and suffix strings that
 * are never null.
 */
package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.DeviceInfo;

public class BundlePackage implements Serializable {

    private int id;
    private long price;
    private String name;
    private String fullName;
    private boolean isRecommended;
    private int expiration;
    private Currency currency;
    private boolean needsReceipt;

    /**
     * Transient, so Java serialization and Gson's default settings skip it; this class has no
     * accessor for it.
     */
    private transient long singlePackagePrice;
    private ArrayList<BundleProductsPackage> packages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    /**
     * Scans packages in list order and returns the first with a quantity above zero; for
     * quantities 0, 3, 5 it returns the second. Returns null when the list is null, empty, or
     * every quantity is zero or less.
     */
    public BundleProductsPackage getFirstAvailablePackage() {
        if (this.packages != null) {
            for (BundleProductsPackage pack : packages) {
                if (pack.getQuantity() > 0) {
                    return pack;
                }
            }
        }

        return null;
    }

    public int getExpiration() {
        return expiration;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public ArrayList<BundleProductsPackage> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<BundleProductsPackage> packages) {
        this.packages = packages;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Adds the expiration in days to the current date, so 30 gives the date thirty days from now;
     * zero or a negative value returns an empty string.
     */
    public String getActiveUntil() {
        String activeUntil = "";
        if (getExpiration() > 0) {
            Calendar endDate = Calendar.getInstance();
            endDate.add(Calendar.DAY_OF_YEAR, getExpiration());
            activeUntil = DeviceInfo.formatShortDate(endDate.getTime());
        }
        return activeUntil;
    }

    public boolean needsReceipt() {
        return needsReceipt;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing BundlePackage.
     */
    public class Currency implements Serializable {
        private String currencyCode;
        private String preCurrency;
        private String postCurrency;

        public String getCurrencyCode() {
            return currencyCode;
        }

        /**
         * Returns an empty string instead of null, as getPostCurrency does, so callers can
         * concatenate the result directly.
         */
        public String getPreCurrency() {
            return preCurrency == null ? "" : preCurrency;
        }

        public String getPostCurrency() {
            return postCurrency == null ? "" : postCurrency;
        }

    }

}
