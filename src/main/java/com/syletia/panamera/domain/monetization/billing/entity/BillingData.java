package com.syletia.panamera.domain.monetization.billing.entity;

import java.io.Serializable;

/** One value of the billing form, under its field's id. */
public class BillingData implements Serializable {

    private final String id;
    private final String value;

    public BillingData(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
