/*
 * Serializable price holding a numeric amount, a ready-made display string, and currency text
 * placed before or after the number. The display string is stored separately, so nothing here
 * keeps it in step with the amount.
 */
package com.norravia.smaug.api.model;

import java.io.Serializable;

public class Price implements Serializable {

    private double amount;
    /**
     * preCurrency and postCurrency are independent strings, and either may be null.
     */
    private String displayPrice, preCurrency, postCurrency;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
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
