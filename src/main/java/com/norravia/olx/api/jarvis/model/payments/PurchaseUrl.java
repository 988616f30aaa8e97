package com.norravia.olx.api.jarvis.model.payments;

/**
 * Where to complete a purchase (the web checkout page) and the transaction it opened.
 */
public class PurchaseUrl {

    private String url;
    private Long transactionId;

    public String getUrl() {
        return url;
    }

    public Long getTransactionId() {
        return transactionId;
    }
}
