/*
 * One document of an order, as read from the backend's answer.
 */
package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;

/** A document of an order (INVOICE or CREDIT_NOTE). */
public class MonetizerOrderDocument implements Serializable {

    private long id;
    /**
     * Lower-cased into the downloaded file's name, together with the id, so an INVOICE with id 42
     * is saved as invoice_42.pdf.
     */
    private String type;
    private long createdAt;
    private double amount;
    private boolean creditsAmount;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isCreditsAmount() {
        return creditsAmount;
    }
}
