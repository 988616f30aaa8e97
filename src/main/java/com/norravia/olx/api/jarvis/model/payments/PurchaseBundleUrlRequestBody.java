/*
 * Collects everything needed to request a purchase URL for a bundle: platform, payment method,
 * provider, bundle, user, country, email and provider-specific extra parameters. The origin is
 * kept as the int from PurchaseOrigin.getValue, so the enum is not kept after construction and
 * setOrigin takes the raw number.
 */
package com.norravia.olx.api.jarvis.model.payments;

import com.norravia.olx.model.PurchaseOrigin;

import unnamed.ExtraParams;

public class PurchaseBundleUrlRequestBody {
    private String platform;
    private int paymentMethodId;
    private int providerId;
    private int bundleId;
    private long userId;
    private int origin;
    private int countryId;
    /**
     * Typed as the ExtraParams interface, so any implementation, such as
     * PurchaseUrlRequestExtraParams, can be attached.
     */
    private ExtraParams extraParams;
    private String userEmail;

    /**
     * Argument order differs from field order: origin comes second, and countryId and userEmail
     * come last, after extraParams. purchaseOrigin must be non-null because getValue is called on
     * it.
     */
    public PurchaseBundleUrlRequestBody(String platform, PurchaseOrigin purchaseOrigin, int paymentMethodId, int providerId, int bundleId, long userId, ExtraParams extraParams, int countryId, String userEmail) {
        this.platform = platform;
        this.providerId = providerId;
        this.bundleId = bundleId;
        this.userId = userId;
        this.extraParams = extraParams;
        this.paymentMethodId = paymentMethodId;
        this.origin = purchaseOrigin.getValue();
        this.countryId = countryId;
        this.userEmail = userEmail;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public ExtraParams getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(ExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public int getBundleId() {
        return bundleId;
    }

    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getOrigin() {
        return origin;
    }

    /**
     * Takes the numeric form directly rather than a PurchaseOrigin, unlike the constructor.
     */
    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
}
