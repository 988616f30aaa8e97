/*
 * Lists the places a purchase can start from, each with a fixed int code. The codes jump from 4 to
 * 9, so use getValue rather than ordinal().
 */
package com.norravia.olx.model;

public enum PurchaseOrigin {
    FROM_POSTING(1),
    FROM_MYADS(2),
    FROM_HOME(3),
    FROM_VAS_LANDING(4),
    FROM_WALLET(9),
    FROM_WALLET_LANDING(10),
    FROM_BUNDLES_TOUCHPOINT(11);

    private final int value;

    PurchaseOrigin(final int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
