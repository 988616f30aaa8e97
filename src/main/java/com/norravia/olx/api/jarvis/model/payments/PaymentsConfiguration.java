/*
 * Holds the payments feature flags, the list of payment methods and the currency display strings.
 * Each of the three lookup methods scans paymentMethods in order, stops at the first match, and
 * treats a null or empty list as no match. Unlike BundlePackage.Currency, the currency getters
 * here return null when unset.
 */
package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentsConfiguration implements Serializable {
    private boolean enabled;
    private boolean allowPurchase;
    private ArrayList<PaymentMethods> paymentMethods;

    private String currencyCode;
    private String preCurrency;
    private String postCurrency;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAllowPurchase() {
        return allowPurchase;
    }

    public void setAllowPurchase(boolean allowPurchase) {
        this.allowPurchase = allowPurchase;
    }

    public ArrayList<PaymentMethods> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(ArrayList<PaymentMethods> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * Matches on the method id and returns true only if the first method with that id has a
     * provider, so id 4 with a null provider gives false even if a later entry also has id 4.
     */
    public boolean hasPaymentMethod(int paymentMethodId) {
        boolean result = false;
        if (paymentMethods != null && !paymentMethods.isEmpty()) {
            for (PaymentMethods paymentMethod : paymentMethods) {
                if (paymentMethod.getId() == paymentMethodId) {
                    result = paymentMethod.getProvider() != null;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Matches on the provider id, not the method id, and returns what the first matching provider
     * reports from hasPaymentProducts.
     */
    public boolean hasProviderProducts(int providerId) {
        if (paymentMethods != null && !paymentMethods.isEmpty()) {
            for (PaymentMethods paymentMethod : paymentMethods) {
                if (paymentMethod.getProvider() != null && paymentMethod.getProvider().getId() == providerId) {
                    return paymentMethod.getProvider().hasPaymentProducts();
                }
            }
        }

        return false;
    }

    /**
     * Returns the provider of the first method with the given id, or null when no id matches or
     * that method has no provider.
     */
    public PaymentProvider getPaymentMethod(int paymentMethodId) {
        if (paymentMethods != null && !paymentMethods.isEmpty()) {
            for (PaymentMethods paymentMethod : paymentMethods) {
                if (paymentMethod.getId() == paymentMethodId) {
                    return paymentMethod.getProvider() == null ? null : paymentMethod.getProvider();
                }
            }
        }

        return null;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getPreCurrency() {
        return preCurrency;
    }

    public void setPreCurrency(String preCurrency) {
        this.preCurrency = preCurrency;
    }

    public String getPostCurrency() {
        return postCurrency;
    }

    public void setPostCurrency(String postCurrency) {
        this.postCurrency = postCurrency;
    }
}
