package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A bundle the user bought: where and for which category it applies, its packages (the first one
 * with uses left is the available one), its expiry (yyyy-MM-dd'T'HH:mm:ss), the purchase
 * transaction and, while auto-renewal is on, the subscription id.
 */
public class UserBundle implements Serializable {

    private Long transactionId;
    private Long subscriptionId;
    private int countryId;
    private String locationName;
    private String categoryId;
    private String categoryName;
    private String parentCategoryId;
    private String parentCategoryName;
    private String expirationAt;
    private ArrayList<BundleProductsPackage> packages = new ArrayList<BundleProductsPackage>();

    public Long getTransactionId() {
        return transactionId;
    }

    public Long getSubscriptionId() {
        return subscriptionId;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public ArrayList<BundleProductsPackage> getPurchasedBundleProductsPackages() {
        return packages;
    }

    public BundleProductsPackage getAvailablePackage() {
        if (packages != null) {
            for (BundleProductsPackage bundleProductsPackage : packages) {
                if (bundleProductsPackage.getQuantityLeft() > 0) {
                    return bundleProductsPackage;
                }
            }
        }
        return null;
    }

    /**
     * The expiry as a date, or null when it is missing or unreadable.
     */
    public Date getExpirationAtCasted() {
        if (expirationAt == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(expirationAt);
        } catch (ParseException e) {
            return null;
        }
    }
}
