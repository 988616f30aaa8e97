/*
 * Holds a price's numeric amount, the text to display and the currency prefix; only the display
 * text can be changed after creation.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;

public class Price implements Serializable {

    private double amount;
    private String displayPrice;
    private String preCurrency;

    public double getAmount() {
        return amount;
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
}
