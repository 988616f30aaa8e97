package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

/**
 * A way to pay offered by a provider (a card brand, or a stored card with its token). An id of -1
 * marks a section header in the list. Shown by its name.
 */
public class PaymentProduct implements Serializable {

    private Integer id;
    private String name;
    private String token;

    public PaymentProduct(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return name;
    }
}
