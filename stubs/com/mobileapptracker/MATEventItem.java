// Stand-in for the Tune (MobileAppTracker) attribution SDK's event item (attribution service, not rebuilt).
package com.mobileapptracker;

public class MATEventItem {
    private final String item;
    private double unitPrice;
    private int quantity;

    public MATEventItem(String item) {
        this.item = item;
    }

    public MATEventItem withUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
        return this;
    }

    public MATEventItem withQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
