/*
 * Collects the values for requesting a coin package purchase URL: platform, payment method,
 * provider, coin package config id, user and extra parameters. It mirrors
 * PurchaseBundleUrlRequestBody but has no country or email. It stores the origin as the int from
 * PurchaseOrigin.getValue.
 */
package com.norravia.olx.api.jarvis.model.payments;

import com.norravia.olx.model.PurchaseOrigin;

import unnamed.ExtraParams;

public class PurchaseCoinsUrlRequestBody {
    private String platform;
    private int paymentMethodId;
    private int providerId;
    private int coinPackageConfigId;
    private long userId;
    private int origin;
    /**
     * Any ExtraParams implementation may be passed, including null, since the constructor stores
     * it unchecked.
     */
    private ExtraParams extraParams;

    /**
     * purchaseOrigin must be non-null because getValue is called on it; the remaining arguments
     * are stored as given.
     */
    public PurchaseCoinsUrlRequestBody(String platform, PurchaseOrigin purchaseOrigin, int paymentMethodId, int providerId, int coinPackageConfigId, long userId, ExtraParams extraParams) {
        this.platform = platform;
        this.providerId = providerId;
        this.coinPackageConfigId = coinPackageConfigId;
        this.userId = userId;
        this.extraParams = extraParams;
        this.paymentMethodId = paymentMethodId;
        this.origin = purchaseOrigin.getValue();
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

    public int getCoinPackageConfigId() {
        return coinPackageConfigId;
    }

    /**
     * Writes coinPackageConfigId; its parameter is named bundleId.
     */
    public void setCoinPackageConfigId(int bundleId) {
        this.coinPackageConfigId = bundleId;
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
     * Accepts the raw int, so no PurchaseOrigin conversion happens here.
     */
    public void setOrigin(int origin) {
        this.origin = origin;
    }
}
