/*
 * Holds the values for a purchase URL request tied to one item: platform, payment method,
 * provider, package, item, origin and extra parameters. The origin is stored as its int value, and
 * the user id is left for a later setter.
 */
package com.norravia.olx.api.jarvis.model.payments;

import com.norravia.olx.model.PurchaseOrigin;

import unnamed.ExtraParams;

public class PurchaseUrlWithItemRequestBody {
    private String platform;
    private int paymentMethodId;
    private int providerId;
    private int packageId;
    private long itemId;
    private int origin;
    private ExtraParams extraParams;
    /**
     * Boxed and not set by the constructor, so it stays null until setUserId is called.
     */
    private Long userId;

    /**
     * This argument order puts origin after itemId, unlike the bundle and coin request bodies.
     * origin must be non-null.
     */
    public PurchaseUrlWithItemRequestBody(String platform, int paymentMethodId, int providerId, int packageId, long itemId, PurchaseOrigin origin, ExtraParams extraParams) {
        this.platform = platform;
        this.providerId = providerId;
        this.packageId = packageId;
        this.itemId = itemId;
        this.extraParams = extraParams;
        this.origin = origin.getValue();
        this.paymentMethodId = paymentMethodId;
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

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Returns the stored int, while setPurchaseOrigin converts an enum, so the getter and setter
     * use different types.
     */
    public int getPurchaseOrigin() {
        return origin;
    }

    public void setPurchaseOrigin(PurchaseOrigin purchaseOrigin) {
        this.origin = purchaseOrigin.getValue();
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
