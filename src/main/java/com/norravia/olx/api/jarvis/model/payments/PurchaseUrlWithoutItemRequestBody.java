/*
 * Collects what is needed to ask for a purchase URL when no ad exists yet: platform, site,
 * category, payment product type, package, duration, installments, currency, service code, fees,
 * origin and extra parameters. The constructor copies each argument into a field, and the class
 * has no setters, so the values stay as built.
 */
package com.norravia.olx.api.jarvis.model.payments;

import com.norravia.olx.model.PurchaseOrigin;

import unnamed.ExtraParams;

/**
 * Request body for a purchase URL of a package bought before its ad exists (while posting).
 */
public class PurchaseUrlWithoutItemRequestBody {
    private String platform;
    private int siteId;
    private int categoryId;
    private int paymentProductTypeId;
    private int packageId;
    private int durationInDays;
    private int installmentsAmount;
    /**
     * Currency code and total fees are boxed, so they can be passed as null, unlike the int
     * fields.
     */
    private Integer currencyCode;
    private String serviceCode;
    private Integer totalFees;
    /**
     * Kept as the enum's int value rather than the PurchaseOrigin itself.
     */
    private int origin;
    private ExtraParams extraParams;

    public PurchaseUrlWithoutItemRequestBody(String platform, int siteId, int categoryId, int paymentProductTypeId, int packageId, int durationInDays, int installmentsAmount, Integer currencyCode, String serviceCode, Integer totalFees, PurchaseOrigin origin, ExtraParams extraParams) {
        this.platform = platform;
        this.siteId = siteId;
        this.categoryId = categoryId;
        this.paymentProductTypeId = paymentProductTypeId;
        this.packageId = packageId;
        this.durationInDays = durationInDays;
        this.installmentsAmount = installmentsAmount;
        this.currencyCode = currencyCode;
        this.serviceCode = serviceCode;
        this.totalFees = totalFees;
        // Calling getValue on a null origin makes the constructor throw a NullPointerException.
        this.origin = origin.getValue();
        this.extraParams = extraParams;
    }
}
