package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

/**
 * A payment method of a configuration and the provider that serves it.
 */
public class PaymentMethods implements Serializable {

    private int id;
    private PaymentProvider provider;

    public int getId() {
        return id;
    }

    public PaymentProvider getProvider() {
        return provider;
    }
}
