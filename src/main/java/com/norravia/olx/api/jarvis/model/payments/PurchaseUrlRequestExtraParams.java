/*
 * Implements ExtraParams for purchase URL requests, carrying a nullable payment product id, a
 * stored card token and a return URL.
 */
package com.norravia.olx.api.jarvis.model.payments;

import unnamed.ExtraParams;

public class PurchaseUrlRequestExtraParams implements ExtraParams {
    private Integer paymentProductId;
    private String token;
    private String returnUrl;

    /**
     * Each argument may be null; the constructor stores them unchecked.
     */
    public PurchaseUrlRequestExtraParams(Integer productId, String token, String returnUrl) {
        this.paymentProductId = productId;
        this.token = token;
        this.returnUrl = returnUrl;
    }

    public Integer getPaymentProductId() {
        return paymentProductId;
    }

    public void setPaymentProductId(Integer productId) {
        this.paymentProductId = productId;
    }

    /**
     * Exposes the token field under the name storedCardToken, while the field itself is still
     * named token.
     */
    public String getStoredCardToken() {
        return token;
    }

    public void setStoredCardToken(String token) {
        this.token = token;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
