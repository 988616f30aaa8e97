/*
 * STAND-IN part of the Play In-app Billing v3 helper (see IabHelper): what the store reports. Here
 * the store is never reached, so it knows no products and no purchases.
 */
package com.norravia.grog.model.billing;

public class Inventory {

    public Object getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
