/*
 * Holds a provider's id with two lists of payment products: the ways to pay it offers and the
 * user's stored cards, each with its own has-check.
 */
package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A payment provider with its payment products and the user's stored cards.
 */
public class PaymentProvider implements Serializable {

    private int id;
    /**
     * Both lists start empty, and the has-checks below also treat a null list as having nothing.
     */
    private List<PaymentProduct> paymentProducts = new ArrayList<PaymentProduct>();
    private List<PaymentProduct> storageCards = new ArrayList<PaymentProduct>();

    public int getId() {
        return id;
    }

    public List<PaymentProduct> getPaymentProducts() {
        return paymentProducts;
    }

    public boolean hasPaymentProducts() {
        return paymentProducts != null && !paymentProducts.isEmpty();
    }

    public List<PaymentProduct> getStorageCards() {
        return storageCards;
    }

    public boolean hasStoredCards() {
        return storageCards != null && !storageCards.isEmpty();
    }
}
