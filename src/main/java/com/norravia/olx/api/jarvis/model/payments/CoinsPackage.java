package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

/**
 * A package of coins for the wallet.
 */
public class CoinsPackage implements Serializable {

    private String name;
    private CoinsPackageConfig config;

    public String getName() {
        return name;
    }

    public CoinsPackageConfig getConfig() {
        return config;
    }
}
