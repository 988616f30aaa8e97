package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;

/** One of the user's orders. */
public class MonetizerOrder implements Serializable {

    private long orderId;
    private long createdAt;
    private String status;
    private String purchaseUrl;

    public long getOrderId() {
        return orderId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }

    /** The payment page of a new order. */
    public String getPurchaseUrl() {
        return purchaseUrl;
    }
}
