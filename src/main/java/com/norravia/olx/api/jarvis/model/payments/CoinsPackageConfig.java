package com.norravia.olx.api.jarvis.model.payments;

/**
 * The buyable option of a coins package: a package config plus the number of coins it gives.
 */
public class CoinsPackageConfig extends PackageConfig {

    private int quantity;

    public int getQuantity() {
        return quantity;
    }
}
